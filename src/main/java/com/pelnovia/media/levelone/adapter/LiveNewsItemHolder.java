/*
 * Extends the text-news row holder with one extra TextView, item_online_num.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.TextView;

class LiveNewsItemHolder extends TextNewsItemHolder {
	TextView item_online_num;
}
