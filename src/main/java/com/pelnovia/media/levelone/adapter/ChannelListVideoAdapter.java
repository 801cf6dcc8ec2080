/*
 * Binds LevelOneListEntity items to video rows inflated from item_video_perfect_list_item and
 * opens VideoContentActivity with the item's ids and comment count on a tap. The public getView
 * checks the position against mData, then the private overload inflates or reuses a row, keeps its
 * ItemHolder in the plain view tag, loads the thumbnail through the shared ImageFetcher and
 * shortens the title and description. The ClickTag goes under the R.id.tag_second key so it does
 * not overwrite the ItemHolder, and the one shared ClassItemOnclickListener reads it back from the
 * tapped row. View types come from each entity's layoutType, counted by LAYOUTTYPE_COUNT from the
 * base class.
 */
package com.pelnovia.media.levelone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.cache.RecyclingImageView;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.base.IListLayoutAdapter;
import com.pelnovia.media.leveltwo.VideoContentActivity;

public class ChannelListVideoAdapter extends ChannelListBaseAdapter implements IListLayoutAdapter {
	public static final String TAG = "InTimeNewsAdapter";
	public static final int SET_BITMAP_FROM_CACHE = 1;
	public static final int SET_BITMAP_FROM_NETWORK = 2;
	public static final int GET_IMAGE_FROM_NETWORK = 3;
	private Context context;
	private LayoutInflater mCInflater;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();
	private boolean clickable = true;
	
	public ChannelListVideoAdapter(Context c){
		super(c);
		this.context = c;
        mCInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Compares the first item's category id with channelId, so mData must hold at least one item;
	 * a null or empty list throws.
	 */
	public boolean isCurrentChannelData(int channelId) {
		return ((LevelOneListEntity)getItem(0)).getCatid() == channelId;
	}
	
	/**
	 * layoutType must lie in 0..17 to fit the LAYOUTTYPE_COUNT types declared below, as ListView requires.
	 */
	@Override
	public int getItemViewType(int position) {
		return mData.get(position).layoutType;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTTYPE_COUNT;
	}


	/**
	 * With no data, or a position past the end of mData, the incoming convertView is returned
	 * unchanged, which may be null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mData != null && mData.size() >= position + 1) {
			LevelOneListEntity entity = (LevelOneListEntity) getItem(position);
			convertView = getView(position,convertView,parent,entity);
		}

		return convertView;
	}
	
	private View getView(int position, View convertView, ViewGroup parent, LevelOneListEntity entity) {
		ItemHolder viewholder;
		if (convertView == null) {
			viewholder = new ItemHolder();
			convertView = mCInflater.inflate(R.layout.item_video_perfect_list_item, null);
			viewholder.item_image = (RecyclingImageView) convertView.findViewById(R.id.image_icon);
			viewholder.item_title = (TextView) convertView.findViewById(R.id.title);
			viewholder.item_desc = (TextView) convertView.findViewById(R.id.desc);
			viewholder.item_comment = (TextView) convertView.findViewById(R.id.tag_comment);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ItemHolder) convertView.getTag();
		}
		
		// Thumbnail loading is handed to the shared ImageFetcher on every bind, reusing the row's
		// RecyclingImageView.
		ImageFetcher.getInstance((FragmentActivity) context).loadImage(entity.getThumb(), viewholder.item_image);
		String title = entity.getTitle();
    	String description = entity.getDescription();
    	// Titles longer than 14 characters are cut to their first 13, so a 20-character title
    	// shows 13 while one of exactly 14 stays whole; both title and description must be
    	// non-null here.
    	if(title.length() > 14){
    		title = title.substring(0, 13);
    	}
    	// Descriptions longer than 28 characters keep their first 27 plus a closing full stop, so
    	// a 40-character text shows as 28 characters.
    	if(description.length() > 28){
    		description = description.substring(0, 27)+"。";
    	}
		viewholder.item_title.setText(title);
		viewholder.item_desc.setText(description);
		viewholder.item_comment.setText(entity.getCommentNum()+"跟帖");
		
		ClickTag clickTag = new ClickTag();
        clickTag.catid = ""+entity.getCatid();
        clickTag.id = ""+entity.getId();
        clickTag.commentNum = ""+entity.getCommentNum();
        // The keyed tag is used because the plain tag of this view already holds the ItemHolder
        // that recycling depends on.
        convertView.setTag(R.id.tag_second,clickTag);
        convertView.setOnClickListener(mClassItemOnclickListener);
		return convertView;
	}

	/**
	 * Only TextNewsItemHolder instances are handled; any other holder type is left untouched.
	 */
	private void bindView(int type, ChannelListItemHolder viewholder,
			LevelOneListEntity entity, int position, View convertView) {
		if (viewholder instanceof TextNewsItemHolder) {
			TextNewsItemHolder textholder = (TextNewsItemHolder) viewholder;
			setTextNewsValue(convertView, entity, textholder);
			setTextNewsView(position, textholder, entity);
		}
	}

	/**
	 * Looks up the comment row in convertView on every call and binds it only if it is a
	 * RelativeLayout, caching the found TextView in the holder.
	 */
	private void setTextNewsValue(View convertView, LevelOneListEntity entity,
			TextNewsItemHolder textholder) {
		View v = convertView
				.findViewById(R.id.news_center_list_item_comment_row);
		if (v instanceof RelativeLayout) {
			RelativeLayout commentLayout = (RelativeLayout) v;
			textholder.item_comment_num = (TextView) commentLayout
					.findViewById(R.id.comment_num);
			commentLayout.setVisibility(View.VISIBLE);
			textholder.item_comment_num.setText(entity.getCommentNum());
		}

	}

	/**
	 * The default picture shows until ImageFetcher delivers the image at url.
	 */
	private void setImage(ImageView imageView, String url, int defaultDrawableId) {
		Log.d("URL", "url=" + url);
		imageView.setImageResource(R.drawable.advice_default);
		ImageFetcher.getInstance((FragmentActivity)context).loadImage(url, imageView);
	}

	private void setTextNewsView(int position, TextNewsItemHolder holder,
			LevelOneListEntity entity) {
		// A null mData or a position past its end leaves the holder as it was.
		if (mData == null || mData.size() < position + 1) {
			return;
		} else {
			holder.item_title.setText(entity.getTitle());
			holder.item_desc.setText(entity.getDescription());
			setNewsTitleColor(holder, entity);
			holder.item_title.setTextColor(context.getResources().getColor(R.color.news_title_font_color));
			holder.item_desc.setTextColor(context.getResources().getColor(R.color.color_595959));

			// 纯文字或小图
			if (!TextUtils.isEmpty(entity.getThumb())) {
				((View) holder.item_icon.getParent())
						.setVisibility(View.VISIBLE);
				// With a thumbnail the icon's parent is shown and the image loaded; without one
				// the parent is set GONE so the whole icon area takes no space.
				setImage(holder.item_icon, entity.getThumb(),
						R.drawable.advice_default);
			} else {
				((View) holder.item_icon.getParent())
						.setVisibility(View.GONE);
			}
		}
	}

	private void setNewsTitleColor(TextNewsItemHolder holder,
			LevelOneListEntity entity) {
		
		holder.item_title.setTextColor(context.getResources().getColor(R.color.news_title_font_color));
	}
	
	/**
	 * A null observer is dropped here, because DataSetObservable.unregisterObserver throws
	 * IllegalArgumentException for null.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	class ClassItemOnclickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Reads the keyed tag rather than the plain one holding the ItemHolder; the transition
			// call needs mContext to be an Activity that has a parent Activity.
			ClickTag clickTag = (ClickTag) v.getTag(R.id.tag_second);
			Intent intent = new Intent(mContext, VideoContentActivity.class);
			intent.putExtra("key_cat_id", clickTag.catid);
			intent.putExtra("key_news_id", clickTag.id);
			intent.putExtra("key_news_coment_num", clickTag.commentNum);
			mContext.startActivity(intent);
			((Activity) mContext).getParent().overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
		}
	}
	private class ClickTag {
		private String catid;
		private String commentNum;
		private String id;
	}
	/**
	 * Caches the four views of one video row and is stored as the row's plain tag.
	 */
	class ItemHolder {
		RecyclingImageView item_image;
		TextView item_title;
		TextView item_desc;
		TextView item_comment;
	}
}
