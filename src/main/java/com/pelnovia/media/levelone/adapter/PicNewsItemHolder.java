/*
 * Holds a picture-news row with three picture slots, each paired with its own LinearLayout, plus
 * title, type icon, comment and picture counts and a divider.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PicNewsItemHolder extends ChannelListItemHolder {
	TextView item_title;
	ImageView item_pic1;
	ImageView item_pic2;
	ImageView item_pic3;
	ImageView news_type;
	TextView item_comment_num;
	TextView item_pic_num;
	LinearLayout item_pic_layout1;
	LinearLayout item_pic_layout2;
	LinearLayout item_pic_layout3;

	ImageView divider;
}
