/*
 * Channel list screen built on ChannelListBaseActivity, with its own type id and
 * ChannelListAdapter. It also resizes the header item once layout happens. onCreate stores half
 * the screen width, and measureHeaderItem later applies that width to the header, centres its
 * content and hides the edit bar.
 */
package com.pelnovia.media.levelone;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnovia.media.R;
import com.pelnovia.media.levelone.adapter.ChannelListAdapter;
import com.pelnovia.media.levelone.base.ChannelListBaseActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

/**
 * @Title: ChannelTopicActivity.java
 * 
 * @Description: 电视频道列表 
 */
public class ChannelTopicActivity extends ChannelListBaseActivity<LevelOneControl, ChannelListAdapter> { 
	
	private static final String TAG = ChannelTopicActivity.class.getSimpleName();
	
	/**
	 * Half the default display width in pixels, for example 540 on a 1080-pixel-wide screen; it
	 * stays 0 until onCreate runs.
	 */
	int width;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display.getWidth is deprecated but still returns the width in pixels; integer division
		// rounds an odd width down.
		width = getWindowManager().getDefaultDisplay().getWidth() / 2;
	}
	
	@Override
	public void setTypeId() {
		typeId = "26";
	}
	
	@Override
	public void getChannelsCallBack() {
		// Adds nothing yet; it only passes the call to the base class.
		super.getChannelsCallBack();
	}
	
	@Override
	public void measureHeaderItem(final ViewGroup view) {
		if (view != null) {
			// The listener is never removed, so it runs on every global layout pass and applies
			// the width, gravity and hidden edit bar again each time.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					view.getLayoutParams().width = width;
					((LinearLayout)view).setGravity(Gravity.CENTER);
					// Looked up from the activity's content, not from the header view; the result
					// replaces the inherited rlEdit field.
					rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
					rlEdit.setVisibility(View.GONE);
					Log.d(TAG, "onGlobalLayout() ");
				}
				
			});
		}
	}

	@Override
	public ChannelListBaseAdapter getAdapterInstance(
			ChannelListBaseAdapter adapter) {
		// The passed-in adapter is ignored, and a new one bound to this activity is returned.
		return new ChannelListAdapter(this);
	}
	
}
