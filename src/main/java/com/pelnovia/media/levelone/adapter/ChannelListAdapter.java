/*
 * Shows a channel's video entries as rows with a thumbnail, a shortened title, a relative update
 * time, a subtitle label and a comment count, and opens VideoViewPortraitActivity for the tapped
 * entry. The public getView checks the position against mData, which the base class holds, and
 * delegates to a private overload that recycles rows through an ItemHolder. Each bind attaches a
 * fresh ClickTag to the row under R.id.tag_second for the shared click listener. It also attaches
 * that ClickTag to the comment TextView, so the asynchronous comment-count lookup can tell whether
 * the row still shows the same entry. setIsTopActivity decides how the listener leaves the current
 * screen.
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
import android.widget.TextView;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.cache.RecyclingImageView;
import com.pelnovia.media.changyan.CYUserDefinedApi;
import com.pelnovia.media.levelone.base.ChannelListBaseAdapter;
import com.pelnovia.media.levelone.base.IListLayoutAdapter;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;
import com.pelnovia.media.util.SimpleDataFormater;

public class ChannelListAdapter extends ChannelListBaseAdapter implements
		IListLayoutAdapter {
	private Context context;
	private ClassItemOnclickListener mClassItemOnclickListener = new ClassItemOnclickListener();
	private LayoutInflater mCInflater;
	public ChannelListAdapter(Context c) {
		super(c);

		context = c;
		mCInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
 
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static final int SET_BITMAP_FROM_CACHE = 1;
	public static final int SET_BITMAP_FROM_NETWORK = 2;
	public static final int GET_IMAGE_FROM_NETWORK = 3;
	public static final String TAG = "ChannelListAdapter";
	/**
	 * 是否为当前显示的栏目数据
	 * @param catID
	 * @return
	 */
	public boolean isCurrentChannelData(int catID) {
		// Compares against the first entry's category, so the data must hold at least one entry.
		return ((LevelOneListEntity)getItem(0)).getCatid() == catID;
	}

	@Override
	public int getItemViewType(int position) {
		// Each entry supplies its own layout type, and Android expects it to lie between 0 and
		// getViewTypeCount() - 1.
		return mData.get(position).layoutType;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTTYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// For an out-of-range position, convertView is returned as given, with nothing bound.
			if (null != mData && mData.size() >= position + 1) {
				LevelOneListEntity item = (LevelOneListEntity) getItem(position);
				convertView = getView(position, convertView, parent, item);
			} 
			return convertView;
	}

	private View getView(int position, View convertView, ViewGroup parent, LevelOneListEntity item) {
		ItemHolder viewholder;
		if (convertView == null) {
			viewholder = new ItemHolder();
			convertView = mCInflater.inflate(R.layout.item_perfect_list_item, null);
			viewholder.item_image = (RecyclingImageView) convertView.findViewById(R.id.image_icon);
			viewholder.item_title = (TextView) convertView.findViewById(R.id.title);
			viewholder.item_desc = (TextView) convertView.findViewById(R.id.desc);
			viewholder.item_comment = (TextView) convertView.findViewById(R.id.tag_comment);
			viewholder.item_zimu = (TextView) convertView.findViewById(R.id.zimu);
			viewholder.item_no_video = (ImageView) convertView.findViewById(R.id.text_no_video);
			viewholder.item_video_cover = (ImageView) convertView.findViewById(R.id.video_cover);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ItemHolder) convertView.getTag();
		}
		
		Log.d(TAG, "url="+item.getThumb());
		// The default picture is set first so a recycled row doesn't keep the previous entry's
		// image while the new one loads.
		viewholder.item_image.setImageResource(R.drawable.advice_default);
		
		ImageFetcher.getInstance((FragmentActivity)context).loadImage(item.getThumb(), viewholder.item_image);
 
		String title = item.getTitle();
		String description = item.getDescription();
		 
		// A title of 32 or more characters is cut to its first 30, while one of exactly 31 stays
		// whole.
		if (title.length() > 31) {
			title = title.substring(0, 30);
		}

		if (description.length() > 28) {
			description = description.substring(0, 27) + "。";
		}
		
		viewholder.item_title.setText(title);
		
		// The update time is multiplied by 1000L to turn seconds into milliseconds in long
		// arithmetic, then shown relative to the current time.
		viewholder.item_desc.setText("更新于 "+SimpleDataFormater.convertTime2Show(item.getUpdatetime()*1000L, System.currentTimeMillis()));
		
		// The count starts at zero comments; the topic lookup below replaces it on success, and on
		// failure it stays at zero.
		viewholder.item_comment.setText("0" + " 评论"); 
		
		String itemZiMu = item.getZimu();
		// A missing subtitle value, including the literal text null, is shown as 无字幕.
		if(TextUtils.isEmpty(itemZiMu)||itemZiMu.equals("null")){
			itemZiMu="无字幕";
		}
		// Entries labelled 预告 have no video: the row swaps the video cover for the no-video image,
		// and the click passes key_no_video as true.
		if("预告".equals(itemZiMu)){
			viewholder.item_no_video.setVisibility(View.VISIBLE);
			viewholder.item_video_cover.setVisibility(View.GONE);
		}else{
			viewholder.item_no_video.setVisibility(View.GONE);
			viewholder.item_video_cover.setVisibility(View.VISIBLE);
		}
		viewholder.item_zimu.setText(itemZiMu);
		ClickTag clickTag = new ClickTag();
		clickTag.catid = ""+item.getCatid();
		clickTag.id = ""+item.getId();
		clickTag.commentId = ""+item.getCommentId();
		clickTag.noVideo = "预告".equals(itemZiMu);
		convertView.setTag(R.id.tag_second, clickTag);
		convertView.setOnClickListener(mClassItemOnclickListener);		 
		
		// Captured for the async callback, which sets the count once the topic info arrives,
		// unless the row has been bound to another entry since.
		final TextView textView = viewholder.item_comment;
		textView.setTag(clickTag);
		// Looks up the comment topic by the entry's page address from getURL.
		CYUserDefinedApi.getTopicInfo(context, getURL(""+item.getId()), new CyanRequestListener<TopicLoadResp>() {
			
			@Override
			public void onRequestSucceeded(TopicLoadResp response) {
				if (textView.getTag() == clickTag) {
					textView.setText(response.cmt_sum+" 评论");
				}
			}
			
			@Override
			public void onRequestFailed(CyanException error) {
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds an entry's page address from its id, which keys the comment topic lookup.
	 */
	public String getURL(String videoId){
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.media-site.example/shows/");
		sb.append(videoId);
		sb.append("/index.html");
		return sb.toString();
	}
	
	private void setNewsTitleColor(final TextNewsItemHolder holder,
			final LevelOneListEntity o) {
		holder.item_title.setTextColor(context.getResources().getColor(
				R.color.news_title_font_color));
	}

	static class ItemHolder {
		RecyclingImageView item_image;
		TextView item_title;
		TextView item_desc;
		TextView item_zimu;
		TextView item_comment;
		ImageView item_video_cover;
		ImageView item_no_video;
	}
	
	 class ClassItemOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.d(TAG, "click");
			 ClickTag clickTag = (ClickTag) v.getTag(R.id.tag_second);
			 Intent intent = new Intent(mContext, VideoViewPortraitActivity.class);
			 intent.putExtra("key_cat_id", clickTag.catid);
			 intent.putExtra("key_news_id", clickTag.id);
			 intent.putExtra("key_comment_id", clickTag.commentId);
			 intent.putExtra("key_no_video", clickTag.noVideo);			
			mContext.startActivity(intent);
			// When the adapter's activity is the top screen, it finishes itself and animates the
			// transition; otherwise the animation is set on its parent activity, which must then
			// exist.
			if (isTopActivity) {
				((Activity)mContext).finish();
				((Activity) mContext).overridePendingTransition(R.anim.in_from_right,
						R.anim.no_anim);
			} else {
				((Activity) mContext).getParent()
						.overridePendingTransition(R.anim.in_from_right,
								R.anim.no_anim);
			}
		}
	}

	 private class ClickTag{
		 private String id;
    	  private String commentId;
    	private String catid;
	    private boolean noVideo;
    }
	 
	/**
	 * Set through setIsTopActivity and false by default, so the parent-activity transition is used
	 * until it is set.
	 */
	private boolean isTopActivity;
	 @Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the base implementation.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	 
	 public void setIsTopActivity(boolean isTop){
		 isTopActivity = isTop;
	 }
}
