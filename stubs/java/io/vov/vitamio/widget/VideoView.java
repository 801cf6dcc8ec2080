package io.vov.vitamio.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import io.vov.vitamio.provider.VideoCall.VideoCallBack;
import io.vov.vitamio.widget.bean.Movie;

import java.util.ArrayList;

/**
 * Stand-in for the player view, built on android.widget.VideoView: it plays a list of episodes,
 * each episode's clips in order. After an episode's last clip the next episode starts and the
 * callback gets 256 with its index. Positions count within the current clip.
 */
public class VideoView extends android.widget.VideoView implements MediaPlayer.OnCompletionListener {

	VideoCallBack callBack;
	ArrayList<Movie> list;
	private int index;
	private int childIndex;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnCompletionListener(this);
	}

	public void setCallBack(VideoCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Plays clip childIndex of episode index; an empty list plays nothing.
	 */
	public void setVideoList(ArrayList<Movie> list, int index, int childIndex) {
		this.list = list;
		this.index = index;
		this.childIndex = childIndex;
		if (index < list.size()) {
			setVideoPath(list.get(index).getUrls().get(childIndex));
			start();
		}
	}

	public void seekTo(long msec) {
		seekTo((int) msec);
	}

	public int getChildIndex() {
		return childIndex;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (childIndex + 1 < list.get(index).getUrls().size()) {
			setVideoList(list, index, childIndex + 1);
		} else if (index + 1 < list.size()) {
			setVideoList(list, index + 1, 0);
			callBack.method(256, index);
		}
	}
}
