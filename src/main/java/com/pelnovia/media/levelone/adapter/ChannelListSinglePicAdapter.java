/*
 * Binds a list of LevelOneListEntity items to rows inflated from biz_pics_list_item, each showing
 * one cover picture, and opens VideoViewPortraitActivity when the cover is tapped. getView
 * inflates a row once, caches its views in a Holder stored as the row's tag and sizes the cover
 * through setImageViewScale; later calls reuse that Holder. Each bind resets the cover to a
 * default drawable, passes the thumbnail URL to the shared ImageFetcher and attaches a fresh
 * ClickTag to the cover view. The single ClassItemOnclickListener reads that ClickTag back on a
 * tap.
 */
package com.pelnovia.media.levelone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.cache.RecyclingImageView;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.base.IListLayoutAdapter;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;
import com.pelnovia.media.util.DensityUtils;
import com.pelnovia.media.util.ThemeSettingsHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ChannelListSinglePicAdapter extends ChannelListBaseAdapter implements IListLayoutAdapter {
	private String TAG = "ChannelListPicAdapter";
	private LayoutInflater inflater;
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * One listener instance is shared by every row; it tells rows apart only by the ClickTag on
	 * the tapped view.
	 */
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();
	private String imagelocalpath;

	/**
	 * mContext comes from the base class and is later cast to FragmentActivity and Activity, so
	 * the Context passed here must be an Activity of that kind.
	 */
	public ChannelListSinglePicAdapter(Context c) {
		super(c);
		imagelocalpath = mContext.getString(R.string.CachePathFilePics);
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	/**
	 * Throws if mData is null or position is out of range; ListView asks only for positions below
	 * getCount.
	 */
	public LevelOneListEntity getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the views of one inflated row; getView fills only the fields without the 2 suffix.
	 */
	public static class Holder {
		RecyclingImageView imPicCover, imPicCover2;
		TextView tvCollectNum, tvCollectNum2;
		TextView tvCommentNum, tvCommentNum2;
		TextView tvTitleCover, tvTitleCover2;
		FrameLayout itemFlCover,itemFlCover2;
		TextView tvImageNum, tvImageNum2;
		RelativeLayout rlItem, rlItem2;
		LinearLayout item_pic_layout, item_pic_layout2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LevelOneListEntity item = getItem(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.biz_pics_list_item, null);
			holder.imPicCover = (RecyclingImageView) convertView.findViewById(R.id.photo); // 封面图片
			holder.tvCollectNum = (TextView) convertView.findViewById(R.id.tv_collect_num); // 收藏数
			holder.tvCommentNum = (TextView) convertView.findViewById(R.id.photo_paste_num); // 跟帖数
			holder.tvTitleCover = (TextView) convertView.findViewById(R.id.photo_title); // 新闻标题
			holder.itemFlCover = (FrameLayout) convertView.findViewById(R.id.fl_image); // 封面图片
			holder.tvImageNum = (TextView) convertView.findViewById(R.id.tv_image_num); //图集图片数量
			
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.item_pic_layout = (LinearLayout)convertView.findViewById(R.id.news_center_list_item_icon_layer_1);
			convertView.setTag(holder);
			// Sizing runs only when a row is inflated, because a recycled row keeps the layout
			// params set here.
			setImageViewScale(holder.imPicCover);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The count shown here is zero for every item; the entity's comment number travels only in
		// the ClickTag.
		holder.tvCommentNum.setText(String.valueOf(0) + "跟帖");
		holder.tvTitleCover.setText(item.getTitle());
		// Reset to the default picture first so a recycled row does not keep the previous item's
		// cover while the new one loads, or when the item has no thumbnail.
		ThemeSettingsHelper.setImageViewSrc(mContext, holder.imPicCover,
				R.drawable.advice_default);
		if (item.getThumb() != null) {
			Log.d(TAG,"loadImage()");
			ImageFetcher.getInstance((FragmentActivity) mContext).loadImage(item.getThumb(), holder.imPicCover);
		}
		// A new ClickTag on each bind replaces the one from the row's previous item, so a tap
		// opens the item now shown.
		ClickTag clickTag = new ClickTag();
		clickTag.catid = ""+item.getCatid();
		clickTag.id = ""+item.getId();
		clickTag.commentNum = item.getCommentNum();
		
		holder.imPicCover.setTag(clickTag);
		holder.imPicCover.setOnClickListener(mClassItemOnclickListener);
		return convertView;
	}

	/**
	 * Width is the screen width minus two zero paddings and a 30 dp gap, and height is half of
	 * that; on a 1080 px screen where 30 dp gives 90 px the cover becomes 990 by 495. It rewrites
	 * the view's existing layout params, so the view must already have them from inflation.
	 */
	private void setImageViewScale(View imView) {
		ViewGroup.LayoutParams params = imView.getLayoutParams();
		int width_screen = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		int paddingLeft = DensityUtils.dip2pix(mContext, 0);
		int paddingRight = DensityUtils.dip2pix(mContext, 0);
		int between = DensityUtils.dip2pix(mContext, 30);

		int targetWidth = width_screen - paddingLeft - paddingRight
				- between;
		params.height = targetWidth * 1 / 2; // 宽:高 == 2:1
		params.width = targetWidth;
		imView.setLayoutParams(params); 
	}

	/**
	 * Fades from a transparent layer to the bitmap over 400 ms, with the default drawable set as
	 * the view's background behind it.
	 */
	private void setTranslationDrawable(ImageView view, Bitmap bitmap) {
		TransitionDrawable mTransitionDrawable = new TransitionDrawable(
				new Drawable[] {
						new ColorDrawable(android.R.color.transparent),
						new BitmapDrawable(mContext.getResources(), bitmap) });
		ThemeSettingsHelper.setViewBackgroud(mContext, view, R.drawable.advice_default);
		view.setImageDrawable(mTransitionDrawable);
		mTransitionDrawable.startTransition(400);
	}

	class ClassItemOnclickListener implements View.OnClickListener {
		/**
		 * Relies on the ClickTag set in getView, and sends the category id and news id as strings;
		 * the transition call needs mContext to be an Activity that has a parent Activity.
		 */
		public void onClick(View v) {
			ClickTag clickTag = (ClickTag) v.getTag();
			Intent intent = new Intent(mContext,
					VideoViewPortraitActivity.class);
			intent.putExtra("key_cat_id", clickTag.catid);
			intent.putExtra("key_news_id", clickTag.id);
			mContext.startActivity(intent);
			((Activity) mContext).getParent().overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);

		}
	}

	/**
	 * Values are stored as strings, built in getView by concatenating the entity's ids with an
	 * empty string.
	 */
	private class ClickTag {
		private String catid;
		private String commentNum;
		private String id;
	}

}
