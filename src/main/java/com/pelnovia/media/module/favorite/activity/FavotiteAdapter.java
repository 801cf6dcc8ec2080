/*
 * Adapts a list of Favorite items into rows showing the title, the getColletTime text and, for
 * picture items, a type icon; tapping a row opens the matching detail screen. getView stores each
 * row's category id, content id and model id in a ClickTag under R.id.tag_second. One shared
 * listener reads that tag back to choose the target activity. The list passed in is held as given
 * and exposed by getData, so FavoriteActivity edits it in place and then notifies.
 */
package com.pelnovia.media.module.favorite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;

import java.util.List;

public class FavotiteAdapter extends BaseAdapter {
	private Context context;
	private List<Favorite> list;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();

	public FavotiteAdapter(Context context, List<Favorite> list) {
		this.context = context;
		this.list = list;
	}
	
	public List<Favorite> getData(){
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteItemHolder viewholder = null;
		// The holder is built once per inflated row and read back from the view tag when the list
		// recycles that row.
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
		// A fresh ClickTag on every bind, so a recycled row never keeps the previous item's ids.
		ClickTag clickTag = new ClickTag();
		clickTag.catid = "" + list.get(position).getCatId();
		clickTag.id = "" + list.get(position).getContentId();
		clickTag.modelId = list.get(position).getModelId();
		// Only model "3" shows the type icon; a recycled row first loses it.
		viewholder.news_type.setImageDrawable(null);
		if ("1".equals(clickTag.modelId)) {
		} else if ("2".equals(clickTag.modelId)) {
		} else if ("3".equals(clickTag.modelId)) {
			viewholder.news_type.setImageResource(R.drawable.type_pic);
	
		}
		// Stored under its own key so it does not overwrite the holder kept by setTag(Object).
		convertView.setTag(R.id.tag_second, clickTag);
		convertView.setOnClickListener(mClassItemOnclickListener);
		viewholder.item_title.setText(list.get(position).getTitle());
		viewholder.textViewTime.setText(list.get(position).getColletTime());

		return convertView;
	}

	/**
	 * Caches each row's child views so getView looks them up only once.
	 */
	class FavoriteItemHolder {
		ImageView item_icon;
		TextView item_title;
		TextView item_desc;
		TextView item_pic_num;
		TextView item_comment_num;
		LinearLayout iconLayout;
		int mode = 0;
		int type = 3;
		ImageView divider;
		TextView textViewTime;
		ImageView news_type;
	}

	/**
	 * Per-row data the click listener needs to build the detail intent.
	 */
	private class ClickTag {
		private String catid;
		private String id;
		private String modelId;
		private String commentNum;
	}

	/**
	 * One instance is shared by every row. It knows the item only through the tag on the clicked
	 * view.
	 */
	class ClassItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ClickTag clickTag = (ClickTag) view.getTag(R.id.tag_second);
			Intent intent = null;
			// Model 1 and any model not listed open ContentActivity, and model 3 opens
			// ImageDetailActivity.
			if ("1".equals(clickTag.modelId)) {
				intent = new Intent(context, ContentActivity.class);
			} else if ("2".equals(clickTag.modelId)) {
			} else if ("3".equals(clickTag.modelId)) {
				intent = new Intent(context, ImageDetailActivity.class);
			} else {
				intent = new Intent(context, ContentActivity.class);
			}
			// model "2" has no detail screen
			if (intent == null)
				return;
			// The ids travel as strings, built in getView.
			intent.putExtra("key_cat_id", clickTag.catid);
			intent.putExtra("key_news_id", clickTag.id);
			intent.putExtra("key_news_coment_num", clickTag.commentNum);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
		}
	}
}
