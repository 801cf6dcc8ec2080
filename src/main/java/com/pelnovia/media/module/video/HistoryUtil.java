/*
 * Persists which episodes of a video have been played, storing their list indexes as a
 * pipe-separated string in a private SharedPreferences file keyed by the video's id.
 * savePlayedHistory merges the current played flags into the stored string, and initMovieStatus
 * sets the played flag again on a fresh list. An index is never removed once saved.
 */
package com.pelnovia.media.module.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.vov.vitamio.widget.bean.Movie;

import java.util.List;

public class HistoryUtil {
	private Context context;
	
	public HistoryUtil(Context context) {
		this.context = context;
	}
	
	public static final String SP_HISTORY = "played_history";
	/**
	 * 保存播放历史
	 */
	public void savePlayedHistory(String keyId, List<Movie> listMovie) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = context.getSharedPreferences(SP_HISTORY, 0);
		String str = sp.getString(keyId, "");
		
		StringBuilder buf = new StringBuilder();
		// With nothing stored, the played indexes are written fresh; e.g. played flags on items 0
		// and 3 give "0|3".
		if(TextUtils.isEmpty(str)) {
			for(int i=0; i<listMovie.size(); i++) {
				Movie movie = listMovie.get(i);
				if(movie.isPlayed()) {
					buf.append(i);
					buf.append("|");
				}
			}
			// Removes the trailing separator; if no movie is played, the empty string is stored.
			if(buf.length() > 0) {
				buf.deleteCharAt(buf.length()-1);
			}
		}else {
			// Existing indexes are kept and newly played ones appended unsorted; e.g. stored "0|3"
			// with item 1 now played gives "0|3|1".
			buf.append(str);
			buf.append("|");
			
			String[] strs = str.split("\\|");
			for(int i=0; i<listMovie.size(); i++) {
				boolean flag = false;
				for(int j=0; j<strs.length; j++) {
					String s = strs[j];
					if(s.equals(String.valueOf(i))) {
						flag = true;
						break;
					}
				}
				if(!flag) {
					if (listMovie.get(i).isPlayed()) {
						buf.append(i);
						buf.append("|");
					}
				}
			}
			
			// The buffer always ends with a separator here, since one is appended right after the
			// stored text, so this only removes that trailing pipe.
			buf.deleteCharAt(buf.length()-1);
		}
		
		sp.edit().putString(keyId, buf.toString()).commit();
	}
	
	/**
	 * 初始化视频播放状态
	 */
	public void initMovieStatus(String keyId, List<Movie> listMovie) {
		SharedPreferences sp = context.getSharedPreferences(SP_HISTORY, 0);
		String str = sp.getString(keyId, "");
		
		if(TextUtils.isEmpty(str)) {
			return;
		}
		
		// Stored indexes beyond the list size are ignored, and played flags are only ever set to
		// true here, never cleared.
		String[] strs = str.split("\\|");
		for(int i=0; i<listMovie.size(); i++) {
			for(int j=0; j<strs.length; j++) {
				String s = strs[j];
				if(s.equals(String.valueOf(i))) {
					Movie movie = listMovie.get(i);
					movie.setPlayed(true);
					break;
				}
			}
		}
	}
}
