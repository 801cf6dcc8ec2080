/*
 * Extends the text row holder with a video icon and play-time label.
 */
package com.pelnovia.media.levelone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VidoNewsItemHolder extends TextNewsItemHolder  {

    ImageView video_icon;	//视频图标
    TextView video_time;		//视频播放时间
}
