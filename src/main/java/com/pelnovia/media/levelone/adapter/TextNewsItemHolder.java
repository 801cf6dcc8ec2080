/*
 * Holds references to a text news row's views, adding title, summary, counts, icons and divider to
 * ChannelListItemHolder.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextNewsItemHolder extends ChannelListItemHolder  {

    TextView item_title;	//文章标题
    TextView item_desc;	//文章摘要
    TextView item_comment_num;		//评论数
    ImageView item_icon;
    ImageView news_type;
    LinearLayout iconLayout;
    ImageView divider;
    TextView item_pic_num;	//图片数量
}
