/*
 * Plays a list of episodes in a Vitamio VideoView, where each Movie holds one or more URL
 * segments. The list comes from an intent extra or is built from a news entity's pipe-separated
 * segment counts. The start episode, segment and position come from the intent but are replaced by
 * saved instance state after the activity is recreated. The VideoView reports episode changes and
 * requests to leave the screen through method(), which posts them to a Handler. The Handler then
 * updates played flags and saves history through HistoryUtil, or hands the playback state back to
 * VideoViewPortraitActivity.
 */
package com.pelnovia.media.module.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.provider.VideoCall;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;
import io.vov.vitamio.widget.bean.Movie;

import java.util.ArrayList;
import java.util.List;

public class VideoViewLanActivity extends Activity implements VideoCall.VideoCallBack{
	
	
	/**
	 * Callback type codes shared with the VideoView; method() and the handler both switch on them.
	 */
	private static final int VIDEO_CHANGE_LISTENER = 0x100;
	private static final int VIDEO_CALL_LAN = 0x102;
	private BaiShuaiContentEntitiy entity;
	
	private String keyId;
	
	private ArrayList<Movie> listMovie;
	
	private VideoView mVideoView;
	
	/**
	 * Start position passed to seekTo; a saved position replaces the intent value.
	 */
	private long second;
	
	/**
	 * Segment index inside the current episode, while oldIndex is the episode index.
	 */
	private int childIndex;
	
	private int oldIndex;
	
	private boolean isFromPortrait = false ;
	
	private HistoryUtil historyUtil;
	
	private String commentId;
	
	private static final String BUNDLER_KEY_POSITION = "history_position";
	
	private static final String BUNDLER_KEY_CHILD_INDEX = "history_childindex";
	
	private static final String BUNDLER_KEY_OLD_INDEX = "history_oldindex";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		historyUtil = new HistoryUtil(this);
		// Stops setup if the Vitamio libraries are not ready, leaving mVideoView null, which
		// onSaveInstanceState and onStop check for.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.activity_videoview);
		entity = (BaiShuaiContentEntitiy) this.getIntent().getSerializableExtra("data");
		second = getIntent().getLongExtra("seekto", 0);
		oldIndex = getIntent().getIntExtra("index", 0);
		listMovie = getIntent().getParcelableArrayListExtra("list_movie");
		childIndex = getIntent().getIntExtra("childIndex", 0);
		isFromPortrait = getIntent().getBooleanExtra("isFromPortrait", false) ;
		commentId = getIntent().getExtras().getString("key_comment_id");
		
		// Saved values use -1 to mean absent, so each one replaces the intent value only when it
		// was actually saved.
		if(icicle != null) {
			long position = icicle.getLong(BUNDLER_KEY_POSITION, -1);
			int childIndex = icicle.getInt(BUNDLER_KEY_CHILD_INDEX, -1);
			int oldIndex = icicle.getInt(BUNDLER_KEY_OLD_INDEX, -1);
			if(oldIndex != -1) {
				this.oldIndex = oldIndex;
			}
			if(position != -1) {
				second = position;
			}
			if(childIndex != -1) {
				this.childIndex = childIndex;
			}
		}
		
		// keyId names the history record; it comes from the entity when there is one, otherwise
		// from the "keyid" extra.
		if (entity != null) {
			//播放视频为百帅新闻
			keyId = entity.getKeyId();
		} else {
			keyId = getIntent().getStringExtra("keyid");
		}
		
		// childIndex 无效时从第一段开始
		if(childIndex == -1) {
			childIndex = 0;
		}
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		mVideoView.setCallBack(this);
		if ( entity == null) {
			if ( listMovie != null ) {
				if (listMovie.size() != 0) {
					historyUtil.initMovieStatus(keyId, listMovie);
				}
				mVideoView.setMediaController(new MediaController(this));
				mVideoView.setVideoList(listMovie , oldIndex , childIndex);
				mVideoView.seekTo(second);
				mVideoView.requestFocus();
			} 
		} else {
			String videos = entity.getVideos();
			List<BaiShuaiContentEntitiy.UrlItem> listUrlItems = entity.getUrlItems();
			String seq = entity.getSeq();
			if ( listMovie == null ) {
				listMovie = new ArrayList<Movie>();
				
				// Episodes are built only when there are URL items and both pipe-separated strings
				// are non-empty; otherwise the list stays empty and an empty list goes to the
				// player.
				if ( listUrlItems != null && listUrlItems.size() > 0 && !TextUtils.isEmpty(videos) && !TextUtils.isEmpty(seq) ) {
					// 对文件名进行解析
					String[] videoNames = videos.split("\\|");
					String[] seqs = seq.split("\\|");
					// When the number of names differs from the number of segment counts, names
					// fall back to episode numbers, e.g. three counts give "0", "1", "2".
					if (videoNames.length != seqs.length) {
						videoNames = new String[seqs.length];
						for(int i=0; i<videoNames.length; i++) {
							videoNames[i] = String.valueOf(i);
						}
					}
					// 判断分段数与实际的切片是否一致
					int check = 0;
					for(int i=0; i<seqs.length; i++) {
						check += Integer.valueOf(seqs[i]);
					}
					// Episodes are built only if the counts add up to the number of URL items;
					// e.g. seq "2|3" needs exactly five items.
					if ( listUrlItems.size() == check ) {
						int start = 0;
						for(int i=0; i<seqs.length; i++) {
							int count = Integer.valueOf(seqs[i]);
							List<String> urls = new ArrayList<String>();
							List<String> during = new ArrayList<String>();
							// Walks a moving window over the URL items: with seq "2|3", episode 0
							// takes items 0-1 and episode 1 takes items 2-4, each with its URL and
							// seconds value.
							for(int j=start; j<start+count; j++) {
								BaiShuaiContentEntitiy.UrlItem item = listUrlItems.get(j);
								urls.add(item.getUrl());
								during.add(item.getSec());
							}
							
							Movie movie = new Movie(String.valueOf(i), urls, during, videoNames[i]);
							listMovie.add(movie);
							
							start += count;
						}
					}
				}
			}
			if (listMovie.size() != 0) {
				historyUtil.initMovieStatus(keyId, listMovie);
			}
			mVideoView.setMediaController(new MediaController(this));
			mVideoView.setVideoList(listMovie , oldIndex , childIndex);
			mVideoView.seekTo(second);
			mVideoView.requestFocus();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(mVideoView != null) {
			// These values override the intent extras in onCreate after the activity is recreated.
			outState.putLong(BUNDLER_KEY_POSITION, mVideoView.getCurrentPosition());
			outState.putInt(BUNDLER_KEY_CHILD_INDEX, mVideoView.getChildIndex());
			outState.putInt(BUNDLER_KEY_OLD_INDEX, oldIndex);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message message) {
			if ( message.what == VIDEO_CHANGE_LISTENER ) {
				// arg1 carries the new episode index from method(). The previously playing episode
				// is marked played and no longer playing, the new one both playing and played, and
				// the merged state is saved.
				oldIndex= message.arg1;
				//设置正在播放
				for (Movie m : listMovie ) {
					if ( m.isPlaying() ) {
						m.setPlaying(false);
						m.setPlayed(true);
					} 
				}
				for (int i = 0 ; i < listMovie.size() ; i ++ ) {
					if ( i == oldIndex ) {
						listMovie.get(i).setPlaying(true);
						listMovie.get(i).setPlayed(true);
					} 
				}
				historyUtil.savePlayedHistory(keyId, listMovie);
				
			}else if( message.what == VIDEO_CALL_LAN) {
				// Only when this screen was opened from the portrait screen is the state passed
				// back, including the position in message.obj; playback is paused and stopped
				// before VideoViewPortraitActivity starts.
				if ( isFromPortrait ) {
					long second =(Long) message.obj ;
					Intent intent = new Intent(VideoViewLanActivity.this , VideoViewPortraitActivity.class) ;
					intent.putExtra("data", entity) ;
					intent.putExtra("seekto", second) ;
					intent.putExtra("index", oldIndex) ;
					intent.putExtra("childIndex", mVideoView.getChildIndex()) ;
					intent.putExtra("key_comment_id", commentId);
					intent.putParcelableArrayListExtra("list_movie",listMovie) ;
					mVideoView.pause() ;
					mVideoView.stopPlayback() ;
					VideoViewLanActivity.this.startActivity(intent) ;
					VideoViewLanActivity.this.finish() ;
				} else {
					VideoViewLanActivity.this.finish() ;
				}
			}
			return false;
		}
	});

	@Override
	public void method(int type, Object data) {
		switch (type) {
		case VIDEO_CHANGE_LISTENER:
			// The data must be an Integer for an episode change and a Long for the screen request,
			// as the handler casts them; posting through the handler runs the work on the thread
			// that created the activity.
			Message m = handler.obtainMessage(VIDEO_CHANGE_LISTENER,(Integer)data, 0) ;
			handler.sendMessage(m) ;
			break;
		case VIDEO_CALL_LAN:
			Message m2 = handler.obtainMessage(VIDEO_CALL_LAN) ;
			m2.obj = data ;
			handler.sendMessage(m2) ;
			break ;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback is paused when the screen stops, and onStart does not resume it.
		if ( mVideoView != null && mVideoView.isPlaying() ) {
			mVideoView.pause();
		}
	}
}
