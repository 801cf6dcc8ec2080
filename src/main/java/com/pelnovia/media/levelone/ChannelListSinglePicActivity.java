/*
 * Uses the same type id "13" as ChannelListActivity and differs from it only in building a
 * ChannelListSinglePicAdapter; the adapter argument is ignored.
 */
package com.pelnovia.media.levelone;

import com.pelnovia.media.levelone.adapter.ChannelListSinglePicAdapter;
import com.pelnovia.media.levelone.base.ChannelListBaseActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

public class ChannelListSinglePicActivity extends
		ChannelListBaseActivity<LevelOneControl, ChannelListSinglePicAdapter> {

	@Override
	public void setTypeId() {
		typeId = "13";
	}

	@Override
	public ChannelListBaseAdapter getAdapterInstance(ChannelListBaseAdapter adapter) {

		return new ChannelListSinglePicAdapter(this);
	}
	
}
