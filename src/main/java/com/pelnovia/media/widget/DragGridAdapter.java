package com.pelnovia.media.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels of a DragGridView: each cell is a frame holding the channel's name.
 */
public class DragGridAdapter extends BaseAdapter {
	private Context context;
	private List<ChannelEntity> list = new ArrayList<ChannelEntity>();

	public DragGridAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ChannelEntity> list) {
		this.list = list;
	}

	public List<ChannelEntity> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChannelEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(context);
			TextView name = new TextView(context);
			name.setId(R.id.tv_drag_grid_item);
			cell.addView(name);
		}
		((TextView) cell.findViewById(R.id.tv_drag_grid_item)).setText(getItem(position).getCatname());
		return cell;
	}
}
