/*
 * Adapts a list of PushMsg to item_favourite_list rows showing the title and push time, plus a
 * picture badge for model id "3". Each row carries a ClickTag under R.id.tag_second holding the
 * ids it needs. One shared click listener reads that tag, calls PushListActivity.onItemClick and
 * opens the matching detail screen. The activity fills the list through getData.
 */
package com.pelnovia.media.module.push.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;

import java.util.List;

public class PushListAdapter extends BaseAdapter {
	private List<PushMsg> list;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();
	/**
	 * Typed as the activity rather than a plain context because the click listener calls its
	 * onItemClick.
	 */
	private PushListActivity context;

	public PushListAdapter(PushListActivity context, List<PushMsg> list) {
		this.context = context;
		this.list = list;
	}

	public List<PushMsg> getData() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public PushMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteItemHolder viewholder;
		// Rows are recycled: a new row inflates its views once and keeps them in a holder stored
		// as the view's main tag, and a reused row reads that holder back.
		if (convertView == null) {
			viewholder = new FavoriteItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_favourite_list, null);
			viewholder.item_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewholder.news_type = (ImageView) convertView.findViewById(R.id.im_type);
			viewholder.textViewTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewholder.item_desc = (TextView) convertView.findViewById(R.id.news_center_list_item_desc);
			viewholder.iconLayout = (LinearLayout) convertView.findViewById(R.id.news_center_list_item_icon_layer);
			viewholder.divider = (ImageView) convertView.findViewById(R.id.divider);
			viewholder.mode = 1;
			viewholder.type = 3;
			convertView.setTag(viewholder);
		} else {
			viewholder = (FavoriteItemHolder) convertView.getTag();
		}
		// Built anew on every bind because a recycled view may now show a different position and
		// must not keep the old ids.
		ClickTag clickTag = new ClickTag();
		clickTag.catid = list.get(position).getCatid() + "";
		clickTag.id = list.get(position).getContentid() + "";
		clickTag.modelId = list.get(position).getModelid();
		clickTag.position = position;

		// 图片类型显示图片标识
		viewholder.news_type.setImageDrawable(null);
		if ("3".equals(clickTag.modelId)) {
			viewholder.news_type.setImageResource(R.drawable.type_pic);
		}
		convertView.setTag(R.id.tag_second, clickTag);
		convertView.setOnClickListener(mClassItemOnclickListener);
		viewholder.item_title.setText(list.get(position).getTitle());
		viewholder.textViewTime.setText(list.get(position).getPushTime());
		return convertView;
	}

	class FavoriteItemHolder {
		TextView item_title;
		ImageView news_type;
		TextView textViewTime;
		TextView item_comment_num;
		TextView item_pic_num;
		ImageView item_icon;
		TextView item_desc;
		LinearLayout iconLayout;
		ImageView divider;
		int mode = 0;
		int type = 3;
	}

	class ClassItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ClickTag clickTag = (ClickTag) v.getTag(R.id.tag_second);
			Intent intent = null;
			// Model id "3" opens the image detail screen, "2" opens nothing and returns early, and
			// "1" or any other id opens the content screen.
			if ("1".equals(clickTag.modelId)) {
				intent = new Intent(context, ContentActivity.class);
			} else if ("2".equals(clickTag.modelId)) {
			} else if ("3".equals(clickTag.modelId)) {
				intent = new Intent(context, ImageDetailActivity.class);
			} else {
				intent = new Intent(context, ContentActivity.class);
			}
			if (intent == null) {
				return;
			}
			intent.putExtra("key_cat_id", clickTag.catid);
			intent.putExtra("key_news_id", clickTag.id);
			intent.putExtra("key_news_coment_num", clickTag.commentNum);
			// Marks the message as read through the activity before leaving for the detail screen.
			context.onItemClick(clickTag.position);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
		}
	}

	/**
	 * Per-row click data; catid and id are turned into strings from the message so they can go
	 * into the intent extras.
	 */
	private class ClickTag {
		private String catid;
		private String id;
		private String commentNum;
		private String modelId;
		private int position;
	}
	
	public interface CallBack {
		public void onItemClick(int position);
	}
}
