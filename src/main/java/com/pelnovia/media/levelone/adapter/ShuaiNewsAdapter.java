/*
 * Turns a list of LevelOneListEntity records into article rows, paired by position with
 * comment_list, whose maps may hold "num" and "id". getView reuses each row's views through
 * ItemHolder and fills the author line, title, comment count and time. It then picks one of three
 * image layouts and stores a ClickTag on the row's article layout. A single shared listener reads
 * that tag and opens ShuaiNewsDetailsActivity with the row's ids as extras. comment_list must have
 * an entry at every drawn position, and the context must be a FragmentActivity hosted in a parent
 * activity.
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
import com.pelnovia.media.activity.ShuaiNewsDetailsActivity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.util.SimpleDataFormater;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShuaiNewsAdapter extends BaseAdapter {

	private Context context;
	private List<LevelOneListEntity> list;
	/**
	 * Paired with list by index: getView calls comment_list.get(position) for every row, so a
	 * shorter list throws IndexOutOfBoundsException.
	 */
	private List<Map<String,Long>> comment_list;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();

	public ShuaiNewsAdapter(Context context, List<LevelOneListEntity> list) {
		this.context = context;
		this.list = list;
		this.comment_list = new ArrayList<Map<String,Long>>();
	}

	/**
	 * Returns the field itself, so entries added through it are exactly what getView reads.
	 */
	public List<Map<String,Long>> getCommentDataList()
	{
		return comment_list;
	}
	
	public List<LevelOneListEntity> getData() {
		return list;
	}

	/**
	 * A null list shows as zero rows instead of throwing.
	 */
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so it moves when rows are inserted or removed.
	 */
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
					R.layout.item_list_classic, null);
			viewholder.article_layout = (LinearLayout) convertView.findViewById(R.id.article_layout);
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
			viewholder.itemSource = (TextView) convertView
					.findViewById(R.id.item_source);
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
		viewholder.itemSource.setText("摔迷网" + "    作者:"
				+ list.get(position).getUsername());
		viewholder.textViewTitle.setText(list.get(position).getTitle());
		// A missing "num" shows as 0; a map {num=5} shows the label followed by 5.
		viewholder.textViewComment.setText("评论"+(comment_list.get(position).get("num") == null ? "0" : comment_list.get(position).get("num")));
		// Updatetime is in seconds. It is a long, so 1,400,000,000 × 1000 does not overflow.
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

		// All three URLs non-empty use the strip, then image1 alone, then the thumb; equals("") is
		// false for null, so a null URL counts as present, and image1="a", image2="", image3="b"
		// lands in the image1 branch.
		if (!"".equals(image1) && !"".equals(image2) && !"".equals(image3)) {
			viewholder.imageSingleThumb.setVisibility(View.GONE);
			viewholder.item_image_layout.setVisibility(View.VISIBLE);
			// Placeholders go in before each load so a recycled view stops showing the previous
			// row's picture while the new one arrives.
			viewholder.image1
					.setImageResource(R.drawable.small_image_holder_listpage);
			viewholder.image2
					.setImageResource(R.drawable.small_image_holder_listpage);
			viewholder.image3
					.setImageResource(R.drawable.small_image_holder_listpage);
			// The cast needs the adapter's context to be a FragmentActivity; any other Context
			// throws ClassCastException here.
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
		} else if (!"".equals(list.get(position).getThumb())) {
			viewholder.imageSingleThumb.setVisibility(View.VISIBLE);
			viewholder.item_image_layout.setVisibility(View.GONE);
			viewholder.imageSingleThumb
					.setImageResource(R.drawable.small_image_holder_listpage);
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					list.get(position).getThumb(), viewholder.imageSingleThumb);
		} else {
			viewholder.imageSingleThumb.setVisibility(View.GONE);
			viewholder.item_image_layout.setVisibility(View.GONE);
			viewholder.imageSingleThumb
					.setImageResource(R.drawable.small_image_holder_listpage);
			ImageFetcher.getInstance((FragmentActivity) context).loadImage(
					list.get(position).getThumb(), viewholder.imageSingleThumb);
		}
		
		// A fresh tag per bind carries this row's values, so the shared listener needs no
		// position.
		ClickTag clickTag = new ClickTag();
		// Concatenating with "" turns each value into text; a null object reference becomes
		// "null".
		clickTag.catid = ""+(list.get(position).getCatid());
		clickTag.id = ""+(list.get(position).getId());
		clickTag.title = ""+(list.get(position).getTitle());
		// A Long becomes a decimal string (12L gives "12"); a missing key leaves the extra null.
		clickTag.comment_id = comment_list.get(position).get("id") == null ? null : comment_list.get(position).get("id").intValue()+"";
		clickTag.comment_num = comment_list.get(position).get("num") == null ? null : comment_list.get(position).get("num").intValue()+"";
		// onClick reads the tag back under the same key from the view it was clicked on.
		viewholder.article_layout.setTag(R.id.tag_second, clickTag);
		viewholder.article_layout.setOnClickListener(mClassItemOnclickListener);
		return convertView;
	}

	/**
	 * One instance serves every row; all row data comes from the clicked view's tag.
	 */
	class ClassItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ClickTag clickTag = (ClickTag) v.getTag(R.id.tag_second);
			Intent intent = new Intent(context,
					ShuaiNewsDetailsActivity.class);
			intent.putExtra("key_cat_id", clickTag.catid);
			intent.putExtra("key_news_id", clickTag.id);
			intent.putExtra("key_news_name", clickTag.title);
			intent.putExtra("key_comment_id", clickTag.comment_id);
			intent.putExtra("key_coment_num", clickTag.comment_num);
			// Overriding right after startActivity applies the slide-in to this launch, and going
			// through getParent() needs an Activity context that has a parent.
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
		private String title;
		private String comment_id;
		private String comment_num;
	}

	/**
	 * Caches findViewById results per row view so recycled rows skip the lookups.
	 */
	class ItemHolder {
		LinearLayout article_layout;
		TextView textViewTitle;
		TextView itemSource;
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
