/*
 * Gives the shared channel-list screen the type id "75" with the same plain ChannelListAdapter
 * that ChannelListActivity uses; the adapter argument is ignored.
 */
package com.pelnovia.media.levelone;

import com.pelnovia.media.levelone.adapter.ChannelListAdapter;
import com.pelnovia.media.levelone.base.ChannelListBaseActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

public class ChannelListTVShowsActivity extends
		ChannelListBaseActivity<LevelOneControl, ChannelListAdapter> {
	private static final String TAG = ChannelListTVShowsActivity.class.getSimpleName();

	@Override
	public void setTypeId() {
		typeId = "75";
	}

	@Override
	public ChannelListBaseAdapter getAdapterInstance(ChannelListBaseAdapter adapter) {

		return new ChannelListAdapter(this);
	}
	
}
