/*
 * Holds view references for a focus-style text row as a ChannelListItemHolder subclass.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FocusTextItemHolder extends ChannelListItemHolder {
	ImageView item_focus;
	TextView item_title;
	ImageView divider;
	LinearLayout item_layout;
}
