/*
 * Supplies one grid cell per Movie, showing its name and picking a background from the movie's
 * state. Cells are kept in a SparseArray keyed by position and reused on every later call for that
 * position, while the convertView passed in is not used. The type given at construction picks the
 * rule: 0 marks played and playing episodes, 1 marks downloaded ones, and any other value always
 * shows unchecked.
 */
package com.pelnovia.media.module.video;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnovia.media.R;

import io.vov.vitamio.widget.bean.Movie;

import java.util.List;

public class GvVideoAdapter extends BaseAdapter {
	
	/**
	 * One inflated view per position, created on first request and kept for the adapter's
	 * lifetime, so a list of 40 movies ends with up to 40 cached views.
	 */
	private SparseArray<View> contentView;
	
	private LayoutInflater inflater;
	
	private List<Movie> listMovie;
	
	/**
	 * 0 selects play-history backgrounds, 1 selects download backgrounds.
	 */
	private  int type = 0;
	
	public GvVideoAdapter(Context context , List<Movie> listMovie , int type) {
		this.listMovie = listMovie;
		inflater = LayoutInflater.from(context);
		contentView = new SparseArray<View>();
		this.type = type;
	}

	@Override
	public int getCount() {
		return listMovie.size();
	}

	@Override
	public Object getItem(int position) {
		return listMovie.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null ;
		
		if (contentView.get(position) == null ) {
			itemView = inflater.inflate(R.layout.gv_item_video_portrait, null);
			contentView.append(position, itemView);
		} else {
			itemView = contentView.get(position);
		}
		final TextView video = (TextView) itemView.findViewById(R.id.tv_video_portrait_gv_item);
		final Movie movie = listMovie.get(position);
		video.setText(movie.getName());
		
		//设置播放历史
		if ( type == 0 ) {
			// Clearing the background first matters because a cached view keeps its old
			// background; without it a movie no longer marked played would still show checked.
			video.setBackgroundResource(0);
			if (movie.isPlayed()) {
				video.setBackgroundResource(R.drawable.video_portrait_gv_checked);
			} 
			//设置正在播放
			if ( movie.isPlaying()) {
				// Checked after isPlayed, so a movie that is both played and playing shows the
				// playing background.
				video.setBackgroundResource(R.drawable.video_portrait_gv_none);
			}
		} else if ( type == 1 && movie.isDownloaded()) {
			video.setBackgroundResource(R.drawable.video_portrait_gv_checked);
		} else {
			video.setBackgroundResource(R.drawable.video_portrait_gv_unchecked);
		}
		return contentView.get(position);
	}

}
