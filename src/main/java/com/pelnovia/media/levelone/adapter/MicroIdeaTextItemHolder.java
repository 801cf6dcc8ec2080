/*
 * Holds the views of one micro-idea row: title, abstract, icon, picture, time, author and divider,
 * the content and image layouts, and a related-talk group with its count and GridView.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MicroIdeaTextItemHolder extends ChannelListItemHolder{
	TextView item_title;
	TextView item_abstract;
	ImageView item_icon;
	ImageView item_pic;
	TextView item_time;
	TextView item_author;
	ImageView divider;
	LinearLayout micro_list_item_icon_layer;
	
	LinearLayout microIdeaContentLayout;
	LinearLayout weibo_image_layout;
	
	LinearLayout sameHotTalkLayout;
	TextView item_same_talk_num;
	GridView item_same_hot_talk;
}
