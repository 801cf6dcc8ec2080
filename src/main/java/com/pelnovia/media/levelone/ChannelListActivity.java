/*
 * Gives the shared channel-list screen the type id "13" and a new ChannelListAdapter bound to this
 * activity; getAdapterInstance ignores the adapter passed to it.
 */
package com.pelnovia.media.levelone;

import com.pelnovia.media.levelone.adapter.ChannelListAdapter;
import com.pelnovia.media.levelone.base.ChannelListBaseActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

public class ChannelListActivity extends ChannelListBaseActivity<LevelOneControl, ChannelListAdapter> {
	private static final String TAG = ChannelListActivity.class.getSimpleName();
	
	@Override
	public void setTypeId() {
		typeId = "13";
	}

	@Override
	public ChannelListBaseAdapter getAdapterInstance(ChannelListBaseAdapter adapter) {

		return new ChannelListAdapter(this);
	}

	

	
}
