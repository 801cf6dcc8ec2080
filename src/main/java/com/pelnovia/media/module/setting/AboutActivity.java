/*
 * Shows a fixed screen with the shared action-bar header. The title is set to "关于", the back arrow
 * is wired up, and the right option and the icon are hidden. Pressing the back arrow finishes the
 * screen with a slide-out animation.
 */
package com.pelnovia.media.module.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.R;

public class AboutActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be called before setContentView. Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_layout);
		initHeader();
	}
	
	private void initHeader(){
		TextView textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
		textViewActionBarTitle.setText("关于");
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
			// This is called right after finish, so it sets the exit transition. The incoming
			// screen does not animate, and this one slides out to the right.
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		}
		
	}

}
