/*
 * Holds the views of one live-list row: a layout, two icons, text fields for host, title, content,
 * times and visitors, and a divider.
 */
package com.pelnovia.media.levelone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LiveHolder extends ChannelListItemHolder {
	RelativeLayout layout;
	ImageView icon1;
	ImageView icon2;
	TextView host;
	TextView title;
	TextView content;
	TextView time;
	TextView leftline;
	TextView middle;
	TextView rightline;
	TextView time2;
	TextView vistor;
	View live_list_right;
	ImageView divider;
}
