/*
 * Lists recommended apps, each row showing a name, a description and an icon, and hands a tap on
 * the row's action button to the hosting AppRecommendActivity. The constructor passes that
 * activity to the listener as its DownLoadCallBack, so the activity must implement that interface.
 * getView reuses rows through a RecommendItemHolder kept in the plain tag. It puts a ClickTag with
 * the entry's category and id on the action button under R.id.tag_second. The single listener
 * reads that tag back and calls downLoad(catId, newsId); the adapter itself starts nothing.
 */
package com.pelnovia.media.levelone.adapter;

import android.content.Context;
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
import com.pelnovia.media.levelone.AppRecommendActivity;

import java.util.List;

public class AppRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<LevelOneListEntity> list; 
    private ClassItemOnclickListener mClassItemOnclickListener ;

    /**
     * Takes the concrete activity because it serves both as the context for inflating and image
     * loading and as the callback for taps.
     */
    public AppRecommendAdapter(AppRecommendActivity appRecommendActivity, List<LevelOneListEntity> list) {
    	mClassItemOnclickListener = new ClassItemOnclickListener(appRecommendActivity);
    	context = appRecommendActivity;
        this.list = list;
    }
    
    public List<LevelOneListEntity> getData(){
		return list;
	}

    @Override
    public int getCount() {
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
    	RecommendItemHolder viewholder;
        if (convertView == null) {
            viewholder = new RecommendItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, null);
            viewholder.appName = (TextView) convertView.findViewById(R.id.title);
            viewholder.item_desc = (TextView) convertView.findViewById(R.id.sub_title);
            viewholder.imageViewRecommendIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewholder.actionButton = (ImageView) convertView.findViewById(R.id.action_button);
            convertView.setTag(viewholder);
        } else {
            viewholder = (RecommendItemHolder) convertView.getTag();
        }
        viewholder.appName.setText(list.get(position).getTitle());
        viewholder.item_desc.setText(list.get(position).getDescription());
        ImageFetcher.getInstance((FragmentActivity)context).loadImage(list.get(position).getThumb(), viewholder.imageViewRecommendIcon);
        ClickTag clickTag = new ClickTag();
		clickTag.catid = ""+list.get(position).getCatid();
		clickTag.id = ""+list.get(position).getId();
		// Only the action button gets the tag and listener, so only taps on the button reach the
		// callback from this adapter.
		viewholder.actionButton.setTag(R.id.tag_second, clickTag);
		viewholder.actionButton.setOnClickListener(mClassItemOnclickListener);
        return convertView;
    }
    
    class RecommendItemHolder {
        TextView appName;
        TextView item_desc;
        ImageView imageViewRecommendIcon;
        ImageView actionButton;
    }

    private class ClickTag{
    	private String id;
    	private String catid;
    }
    
    /**
     * Receives the category id and the entry id, both as strings, of the row whose button was
     * tapped.
     */
    public static interface DownLoadCallBack{
    	public void downLoad(String catId, String newsId);
    }
    class ClassItemOnclickListener implements View.OnClickListener{

    	private DownLoadCallBack downLoadCallBack;
    	
    	ClassItemOnclickListener(DownLoadCallBack downLoadCallBack){
    		this.downLoadCallBack = downLoadCallBack;
    	}
    	
		@Override
		public void onClick(View v) {
			// Reads the ClickTag that getView attached to this same button, which is overwritten
			// on every bind, so a recycled row reports the entry it was last bound to.
			ClickTag clickTag = (ClickTag)v.getTag(R.id.tag_second);
			downLoadCallBack.downLoad(clickTag.catid, clickTag.id);
		}
    }   
}
