/*
 * Lays out picture entries two to a row: row n shows entries 2n and 2n+1 of mData. Each entry gets
 * a cover image sized to half the screen width, a title and counters set to zero. getView recycles
 * rows through a Holder kept in the plain tag and attaches a ClickTag with the entry's category
 * and id as the plain tag of each half's RelativeLayout. One shared listener reads that tag and
 * starts ContentActivity through the parent activity. getItemById and loadDrawable look up data
 * the adapter already holds, by category id and by url.
 */
package com.pelnovia.media.levelone.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.cache.RecyclingImageView;
import com.pelnovia.media.download.ui.ContentActivity;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.base.IListLayoutAdapter;
import com.pelnovia.media.util.DensityUtils;
import com.pelnovia.media.util.ThemeSettingsHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 新闻列表Adapter(图文)，每行显示两项
 */
public class ChannelListPicAdapter extends ChannelListBaseAdapter implements
		IListLayoutAdapter {
	private String TAG = "ChannelListPicAdapter";
	private Context mContext;
	private LayoutInflater inflater;
	private String imagelocalpath;
	/**
	 * Maps an image url to a soft reference, so the garbage collector may reclaim a drawable under
	 * memory pressure, and loadDrawable then misses.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();
	
	public ChannelListPicAdapter(Context c) {
		super(c);

		mContext = c;
		imagelocalpath = mContext.getString(R.string.CachePathFilePics);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Each row shows two entries; an odd last one has a row of its own (5 entries give 3
		// rows, entry 4 alone in the last).
		return mData == null ? 0 : (mData.size() + 1)/2;
	}

	/**
	 * Indexes entries, not rows; getView calls it with 2 * position and 2 * position + 1.
	 */
	@Override
	public LevelOneListEntity getItem(int position) {

		return  mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the first entry whose category equals catId parsed as an integer, or null when none
	 * does; a non-numeric catId throws NumberFormatException once the data holds an entry.
	 */
	public Object getItemById(String catId) {
		Object object = null;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getCatid() == Integer.valueOf(catId)) {
				object = mData.get(i);
				break;
			}
		}
		return object;
	}

	/**
	 * Only consults imageCache: returns the cached drawable when its url is present and the soft
	 * reference still holds it, otherwise null, and nothing is fetched here.
	 */
	public Drawable loadDrawable(String urlStr) {
		Drawable drawable = null;

		if (imageCache.containsKey(urlStr)) {
			SoftReference<Drawable> reference = imageCache.get(urlStr);
			drawable = reference.get();
			if (null != drawable) {
				return drawable;
			}
		}

		return drawable;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row 2 maps to entries 4 and 5, and with 5 entries only entry 4 exists, so item2 stays
		// null.
		final LevelOneListEntity item = getItem(position*2);
		LevelOneListEntity item2 = null;
		// Fails only for the last row of an odd count, which shows one entry.
		if (position*2+1 < mData.size()) {
			item2 = getItem(position*2+1);
		} 
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_item_pic, null);
			holder.imPicCover = (RecyclingImageView) convertView
					.findViewById(R.id.im_pic_cover);
			holder.tvCollectNum = (TextView) convertView
					.findViewById(R.id.tv_collect_num);
			holder.tvCommentNum = (TextView) convertView
					.findViewById(R.id.tv_comment_num);
			holder.tvTitleCover = (TextView) convertView
					.findViewById(R.id.tv_title_cover);
			holder.itemFlCover = (FrameLayout) convertView.findViewById(R.id.fl_image);
			holder.tvImageNum = (TextView) convertView
					.findViewById(R.id.tv_image_num);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.item_pic_layout = (LinearLayout) convertView.findViewById(R.id.news_center_list_item_icon_layer_1);
			
			//2
			holder.imPicCover2 = (RecyclingImageView) convertView
					.findViewById(R.id.im_pic_cover2);
			holder.tvCollectNum2 = (TextView) convertView
					.findViewById(R.id.tv_collect_num2);
			holder.tvCommentNum2 = (TextView) convertView
					.findViewById(R.id.tv_comment_num2);
			holder.tvTitleCover2 = (TextView) convertView
					.findViewById(R.id.tv_title_cover2);
			holder.itemFlCover2 = (FrameLayout) convertView.findViewById(R.id.fl_image2);
			holder.tvImageNum2 = (TextView) convertView
					.findViewById(R.id.tv_image_num2);
			holder.rlItem2 = (RelativeLayout) convertView.findViewById(R.id.rl_item2);
			holder.item_pic_layout2 = (LinearLayout) convertView.findViewById(R.id.news_center_list_item_icon_layer_2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every bound image view is resized, since its size comes from the current screen width
		// and not from the layout file.
		setImageViewScale(holder.imPicCover);
		ThemeSettingsHelper.setViewBackgroud(mContext, holder.rlItem, R.drawable.pic_channel_item_bg);
		ThemeSettingsHelper.setTextViewColor(mContext, holder.tvTitleCover, R.color.item_title_color);
		// Counters are reset to zero on every bind so a recycled row shows no stale numbers.
		holder.tvCollectNum.setText(String.valueOf(0));
		holder.tvCommentNum.setText(String.valueOf(0));
		holder.tvImageNum.setText(String.valueOf(0));
		holder.tvTitleCover.setText(item.getTitle());
		ThemeSettingsHelper.setImageViewSrc(mContext, holder.imPicCover, R.drawable.advice_default);
		// INVISIBLE hides the second half while it still takes up its space in the row.
		holder.rlItem2.setVisibility(null != item2 ? View.VISIBLE : View.INVISIBLE);
		if (null != item2) {
			setImageViewScale(holder.imPicCover2);		
			ThemeSettingsHelper.setViewBackgroud(mContext, holder.rlItem2, R.drawable.pic_channel_item_bg);
			ThemeSettingsHelper.setTextViewColor(mContext, holder.tvTitleCover2, R.color.item_title_color);
			holder.tvCollectNum2.setText(String.valueOf(0));
			holder.tvCommentNum2.setText(String.valueOf(0));
			holder.tvImageNum2.setText(String.valueOf(0));
			holder.tvTitleCover2.setText(item2.getTitle());
			ThemeSettingsHelper.setImageViewSrc(mContext, holder.imPicCover2, R.drawable.advice_default);
		}
		
		// Entries without a thumbnail url keep the default picture set above.
		if(item.getThumb() != null){
			Log.d(TAG, "url="+item.getThumb()+",Width="+holder.imPicCover.getWidth()+",Height="+holder.imPicCover.getHeight());
 			ImageFetcher.getInstance((FragmentActivity)mContext).loadImage(item.getThumb(), holder.imPicCover);		
		}
		
		if(null != item2 && item2.getThumb() != null){
			Log.d(TAG, "url="+item.getThumb());
			ImageFetcher.getInstance((FragmentActivity)mContext).loadImage(item2.getThumb(), holder.imPicCover2);		
		}
		// The second half gets a tag and listener only when it has an entry; otherwise it is
		// hidden.
		ClickTag clickTag = new ClickTag();
		clickTag.catid = ""+item.getCatid();
		clickTag.id = ""+item.getId();
		holder.rlItem.setTag(clickTag);
		holder.rlItem.setOnClickListener(mClassItemOnclickListener);
		
		if (null != item2) {
			ClickTag clickTag2 = new ClickTag();
			clickTag2.catid = ""+item2.getCatid();
			clickTag2.id = ""+item2.getId();
			holder.rlItem2.setTag(clickTag2);
			holder.rlItem2.setOnClickListener(mClassItemOnclickListener);
		}
		
		return convertView;
	}

	private void setImageViewScale(View imView) {
		// 两列平分屏幕宽度（扣除边距和间距），高宽比 9:16
		ViewGroup.LayoutParams layoutParams = imView
				.getLayoutParams();
		// If the display is 1080 pixels wide and the three insets convert to 30, 30 and 90 pixels,
		// the column is (1080 - 150) / 2 = 465 and the height is 465 * 9 / 16 = 261 after integer
		// division.
		int columnWidth = (((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth() - DensityUtils.dip2pix(
				mContext, 10.0F) - DensityUtils.dip2pix(mContext, 10.0F) - DensityUtils
				.dip2pix(mContext, 30.0F)) / 2;
		layoutParams.height = columnWidth * 9 / 16;
		layoutParams.width = columnWidth;
		imView.setLayoutParams(layoutParams);
	}

	/**
	 * Holds the views for both halves of a row; fields ending in 2 belong to the second entry.
	 */
	public static class Holder {
		RecyclingImageView imPicCover;
		TextView tvCollectNum;
		TextView tvCommentNum;
		TextView tvTitleCover;
		TextView tvImageNum;
		RelativeLayout rlItem;
		
		RecyclingImageView imPicCover2;
		TextView tvCollectNum2;
		TextView tvCommentNum2;
		TextView tvTitleCover2;
		TextView tvImageNum2;
		RelativeLayout rlItem2;
		LinearLayout item_pic_layout;
		LinearLayout item_pic_layout2;
		FrameLayout itemFlCover;
		FrameLayout itemFlCover2;
	}

	class ClassItemOnclickListener implements View.OnClickListener  {
		@Override
		public void onClick(View v) {
		 // Reads the view's plain tag, where getView put the ClickTag of that half.
		 ClickTag clickTag = (ClickTag)v.getTag();
		 // The activity is started and animated through the parent activity, so the adapter's
		 // activity must be embedded in one.
		 Intent intent = new Intent(mContext,ContentActivity.class);
		 intent.putExtra("key_cat_id", clickTag.catid);
		 intent.putExtra("key_news_id", clickTag.id);
		 ((Activity)mContext).getParent().startActivity(intent);
		((Activity)mContext).getParent().overridePendingTransition(R.anim.in_from_right,
				R.anim.no_anim);
		}
	}
	
	 /**
	  * Holds one entry's ids as strings, set on each bind so a recycled half opens the entry it
	  * currently shows.
	  */
	 private class ClickTag{
	    	private String id;
	    	private String catid;
	    }
}
