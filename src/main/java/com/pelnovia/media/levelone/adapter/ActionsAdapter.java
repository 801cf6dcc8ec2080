/*
 * Binds a list of LevelOneListEntity entries to rows that show a title and a thumbnail, and opens
 * ActionContentActivity for the tapped row. getView reuses recycled rows through an
 * ActionItemHolder stored as the view's plain tag. It also stores each row's category and entry
 * ids as a ClickTag under R.id.tag_second. One shared listener reads that tag on click, so the
 * row, not the listener, carries which entry was chosen. The context must be a FragmentActivity
 * for image loading and an activity with a parent for the click transition.
 */
package com.pelnovia.media.levelone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.leveltwo.ActionContentActivity;

import java.util.List;

public class ActionsAdapter extends BaseAdapter {
	private Context context;
	private List<LevelOneListEntity> list;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();
	public ActionsAdapter(Context context, List<LevelOneListEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public List<LevelOneListEntity> getData(){
		return list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ActionItemHolder viewholder;
		if (convertView == null) {
			viewholder = new ActionItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_actions_list, null);
			viewholder.item_desc = (TextView) convertView.findViewById(R.id.action_des);
			viewholder.imageViewActionIcon = (ImageView) convertView.findViewById(R.id.action_list_icon);
			convertView.setTag(viewholder);
		}else{
			viewholder =  (ActionItemHolder) convertView.getTag();
		}
		viewholder.item_desc.setText(list.get(position).getTitle());
		// The thumbnail loads asynchronously into the reused image view, and the cast means the
		// adapter only works when built with a FragmentActivity.
		ImageFetcher.getInstance((FragmentActivity)context).loadImage(list.get(position).getThumb(), viewholder.imageViewActionIcon);
		ClickTag clickTag = new ClickTag();
		// Ids are turned into strings so they go into the intent as string extras.
		clickTag.catid = ""+list.get(position).getCatid();
		clickTag.id = ""+list.get(position).getId();
		convertView.setTag(R.id.tag_second, clickTag);
		convertView.setOnClickListener(mClassItemOnclickListener);
		
		return convertView;
	}
	
	class ActionItemHolder {
		TextView item_desc;
		ImageView imageViewActionIcon;
		ImageView news_type;// 图文 图标
		int mode = 0;
		int type = 3;
	}
	
	class ClassItemOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			ClickTag clickTag = (ClickTag)v.getTag(R.id.tag_second);
			 Intent intent = new Intent(context,ActionContentActivity.class);
			 intent.putExtra("key_cat_id", clickTag.catid);
			 intent.putExtra("key_news_id", clickTag.id);
			 // After the screen starts, the slide-in animation is set on the parent activity, so
			 // the context has to be an activity embedded in another one.
			 context.startActivity(intent);
			((Activity)context).getParent().overridePendingTransition(R.anim.in_from_right,
					R.anim.no_anim);
		}
	}
	
	 private class ClickTag{
	    	private String id;
	    	private String catid;
	    }
	
}
