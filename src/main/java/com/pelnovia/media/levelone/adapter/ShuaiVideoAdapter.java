/*
 * Turns a list of LevelOneListEntity records into video rows, reusing row views through
 * ItemHolder. Each row gets its title, a comment count read from the entity and a time from its
 * seconds timestamp. The image layout is chosen by which URLs are non-empty. A ClickTag stored on
 * the whole row lets one shared listener open ContentActivity with the row's ids and comment
 * count. The context must be a FragmentActivity for image loading and an Activity with a parent
 * for the transitions.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.util.SimpleDataFormater;

import java.util.List;

public class ShuaiVideoAdapter extends BaseAdapter {

	private Context context;
	private List<LevelOneListEntity> list;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();

	public ShuaiVideoAdapter(Context context, List<LevelOneListEntity> list) {
		this.context = context;
		this.list = list;
	}

	public List<LevelOneListEntity> getData() {
		return list;
	}

	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemHolder viewholder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from its tag.
		if (convertView == null) {
			viewholder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_classic_video, null);

			viewholder.textViewTitle = (TextView) convertView
					.findViewById(R.id.item_title);
			viewholder.imageSingleThumb = (ImageView) convertView
					.findViewById(R.id.right_image);
			viewholder.image1 = (ImageView) convertView
					.findViewById(R.id.item_image_0);
			viewholder.image2 = (ImageView) convertView
					.findViewById(R.id.item_image_1);
			viewholder.image3 = (ImageView) convertView
					.findViewById(R.id.item_image_2);
			viewholder.textViewComment = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewholder.textViewUpdateTime = (TextView) convertView
					.findViewById(R.id.publish_time);
			viewholder.item_image_layout = (LinearLayout) convertView
					.findViewById(R.id.item_image_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ItemHolder) convertView.getTag();
		}

		viewholder.textViewTitle.setText(list.get(position).getTitle());
		// The count comes straight from the entity; no separate comment list is kept here.
		viewholder.textViewComment.setText("评论" + list.get(position).getCommentNum());
		// Seconds are scaled to milliseconds to compare with the current clock, so a value of
		// 1,400,000,000 becomes 1,400,000,000,000.
		viewholder.textViewUpdateTime.setText(SimpleDataFormater
				.convertTime2Show(
						list.get(position).getUpdatetime()
								* 1000, System.currentTimeMillis()));
		// Both image areas are hidden first because a recycled row keeps the visibility its
		// previous item left.
		viewholder.imageSingleThumb.setVisibility(View.GONE);
		viewholder.item_image_layout.setVisibility(View.GONE);
		String image1 = list.get(position).getImage1();
		String image2 = list.get(position).getImage2();
		String image3 = list.get(position).getImage3();
		// Three non-empty URLs use the strip, and a non-empty image1 alone uses the single view;
		// otherwise the thumb is loaded into the single view. A null URL counts as present because
		// it does not equal "".
		if (!"".equals(image1) && !"".equals(image2) && !"".equals(image3)) {
			viewholder.imageSingleThumb.setVisibility(View.GONE);
			viewholder.item_image_layout.setVisibility(View.VISIBLE);
			// Placeholders go in before each load so a recycled view stops showing the previous
			// row's picture.
			viewholder.image1
					.setImageResource(R.drawable.small_image_holder_listpage);
			viewholder.image2
					.setImageResource(R.drawable.small_image_holder_listpage);
			viewholder.image3
					.setImageResource(R.drawable.small_image_holder_listpage);
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					image1, viewholder.image1);
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					image2, viewholder.image2);
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					image3, viewholder.image3);
		} else if (!"".equals(image1)) {
			viewholder.imageSingleThumb.setVisibility(View.VISIBLE);
			viewholder.item_image_layout.setVisibility(View.GONE);
			viewholder.imageSingleThumb
					.setImageResource(R.drawable.small_image_holder_listpage);
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					image1, viewholder.imageSingleThumb);
		} else {
			// The single view keeps the GONE set above, and no placeholder is set before loading
			// the thumb.
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					list.get(position).getThumb(), viewholder.imageSingleThumb);
		}
		// A fresh tag per bind carries this row's values, so the shared listener needs no
		// position.
		ClickTag clickTag = new ClickTag();
		clickTag.catid = ""+(list.get(position).getCatid());
		clickTag.id = ""+(list.get(position).getId());
		clickTag.commentNum = (list.get(position).getCommentNum());
		// The tag and listener go on the whole row, and the keyed tag sits apart from the holder
		// kept in the row's plain tag.
		convertView.setTag(R.id.tag_second, clickTag);
		convertView.setOnClickListener(mClassItemOnclickListener);
		return convertView;
	}

	class ClassItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ClickTag clickTag = (ClickTag) v.getTag(R.id.tag_second);
			Intent intent = new Intent(context,
					ContentActivity.class);
			intent.putExtra("key_cat_id", clickTag.catid);
			intent.putExtra("key_news_id", clickTag.id);
			intent.putExtra("key_news_coment_num", clickTag.commentNum);
			((Activity) context).getParent()
					.overridePendingTransition(R.anim.in_from_right,
							R.anim.no_anim);
			// The parent's transition is overridden both before and after startActivity, and the
			// call after the launch is the one tied to it.
			context.startActivity(intent);
			((Activity) context).getParent()
			.overridePendingTransition(R.anim.in_from_right,
					R.anim.no_anim);
		}
	}

	/**
	 * Holds this row's extras as strings until the row is clicked.
	 */
	private class ClickTag {
		private String catid;
		private String id;
		private String commentNum;
	}

	/**
	 * Caches findViewById results per row view so recycled rows skip the lookups.
	 */
	class ItemHolder {

		TextView textViewTitle;
		TextView textViewComment;
		TextView textViewUpdateTime;
		ImageView imageSingleThumb;
		ImageView news_type;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		LinearLayout item_image_layout;

	}
}
