package com.pelnovia.media.levelone.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pelnovia.media.api.bean.LevelOneListEntity;

import java.util.List;

public abstract class ChannelListBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<LevelOneListEntity> mData;

	public ChannelListBaseAdapter(Context c) {
		mContext = c;
	}

	public void setContext(Context c) {
		mContext = c;
	}

	public void setData(List<LevelOneListEntity> data) {
		mData = data;
	}
}
