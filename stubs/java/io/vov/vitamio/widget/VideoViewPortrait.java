package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the portrait player view: the player view that can also be sent to another
 * episode (from its first clip).
 */
public class VideoViewPortrait extends VideoView {

	public VideoViewPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoIndex(int index) {
		setVideoList(list, index, 0);
	}
}
