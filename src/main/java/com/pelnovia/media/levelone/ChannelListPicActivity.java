/*
 * Gives the shared channel-list screen the type id "19" and a new ChannelListPicAdapter bound to
 * this activity, ignoring the adapter argument.
 */
package com.pelnovia.media.levelone;

import com.pelnovia.media.levelone.adapter.ChannelListPicAdapter;
import com.pelnovia.media.levelone.base.ChannelListBaseActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

public class ChannelListPicActivity extends
		ChannelListBaseActivity<LevelOneControl, ChannelListPicAdapter> {

	@Override
	public void setTypeId() {
		typeId = "19";
	}

	@Override
	public ChannelListBaseAdapter getAdapterInstance(ChannelListBaseAdapter adapter) {

		return new ChannelListPicAdapter(this);
	}
	
}
