/*
 * Shows the feedback screen with the shared action-bar header. The title is set to "意见反馈", the
 * back arrow is wired up, and the right option and icon are hidden. Pressing the back arrow
 * finishes the screen with a slide-out animation.
 */
package com.pelnovia.media.module.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.R;

public class FeedBackActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the layout, or Android
		// refuses the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback_layout);
		initHeader();
	}
	
	private void initHeader(){
		TextView textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
		textViewActionBarTitle.setText("意见反馈");
		ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_action_bar_back :
			finish();
			// This follows finish, so it sets how this screen leaves. The screen beneath stays
			// still, and this one slides out to the right.
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		}
		
	}

}
