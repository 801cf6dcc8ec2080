/*
 * This is the base for channel list adapters: it holds the context and the list that subclasses
 * draw from, and the context can be swapped after construction.
 */
package com.pelnovia.media.levelone.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pelnovia.media.api.bean.LevelOneListEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelListBaseAdapter extends BaseAdapter {
	protected Context mContext;
	/**
	 * The list is null until setData is first called.
	 */
	protected List<LevelOneListEntity> mData;

	public ChannelListBaseAdapter(Context c) {
		mContext = c;
	}

	public void setContext(Context c) {
		mContext = c;
	}

	/** A copy: the screen merges a next page into its own list off the main thread, before it hands it on here. */
	public void setData(List<LevelOneListEntity> data) {
		mData = new ArrayList<LevelOneListEntity>(data);
	}
}
