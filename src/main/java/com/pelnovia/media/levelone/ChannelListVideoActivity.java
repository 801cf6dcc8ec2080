/*
 * Plugs a fixed type id and a ChannelListVideoAdapter into the generic channel list screen of
 * ChannelListBaseActivity.
 */
package com.pelnovia.media.levelone;

import com.pelnovia.media.levelone.adapter.ChannelListVideoAdapter;
import com.pelnovia.media.levelone.base.ChannelListBaseActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

/**
 * @Title: ChannelListVideoActivity.java
 * 
 * @Description: 电视列表界面 
 */
public class ChannelListVideoActivity extends ChannelListBaseActivity<LevelOneControl, ChannelListVideoAdapter> {

	private static final String TAG = ChannelListVideoActivity.class.getSimpleName();

	@Override
	public void setTypeId() {
		// Stored in the inherited typeId field; the value is used as given and has no meaning in
		// this class.
		typeId = "29";
	}

	@Override
	public ChannelListBaseAdapter getAdapterInstance(
			ChannelListBaseAdapter adapter) {
		// The adapter argument is ignored, and each call builds a new adapter bound to this
		// activity.
		return new ChannelListVideoAdapter(this);
	}
	
}
