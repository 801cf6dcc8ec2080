/*
 * Holds a promotion row's title, description, left icon with its layout, and divider.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PromotionHolder extends ChannelListItemHolder {
	TextView pro_title;
	TextView pro_desc;
	ImageView leftIcon;
	ImageView divider;
	LinearLayout pro_icon_left_layout;
}
