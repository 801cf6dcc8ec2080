/*
 * Plays a multi-episode video in portrait mode with a three-page pager beneath it: an episode and
 * download grid above the HTML description, a paged comment list, and a related-items list.
 * onCreate reads intent extras and any saved state. When no content entity was passed in, it loads
 * the content in two controller round trips, getContentContentCallBack and then
 * getContentVideoCallBack, before initVideo runs. initVideo splits the entity's URL items into one
 * Movie per episode, starts the player, builds the pager, then requests an interstitial ad.
 * Playback events come back through method() and a handler: one updates the current episode, the
 * other hands playback off to the landscape activity. The fields listMovie, oldIndex, childIndex
 * and second are shared by all these paths.
 */
package com.pelnovia.media.module.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.sohu.cyan.android.sdk.api.CyanSdk.CommentActionType;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy.UrlItem;
import com.pelnovia.media.api.db.dao.VideoEntitiyDao;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.changyan.CYUserDefinedApi;
import com.pelnovia.media.download.bean2.DownloadUrl;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.download.impl.DownloaderManager2;
import com.pelnovia.media.levelone.adapter.ChannelListAdapter;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;
import com.pelnovia.media.util.SimpleDataFormater;
import com.pelnovia.media.widget.CustomGridView;
import com.pelnovia.media.widget.plistview.PListView;
import com.pelnovia.media.widget.plistview.PListView.PListViewListener;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.provider.VideoCall.VideoCallBack;
import io.vov.vitamio.widget.DialogAPI;
import io.vov.vitamio.widget.MediaControllerPortrait;
import io.vov.vitamio.widget.VideoViewPortrait;
import io.vov.vitamio.widget.bean.Movie;

import java.util.ArrayList;
import java.util.List;

public class VideoViewPortraitActivity extends BaseActivity<LevelTwoControl> implements VideoCallBack,
		OnClickListener {
	private static final String TAG = VideoViewPortraitActivity.class.getName();
	
	/**
	 * Bundle keys that onSaveInstanceState writes and onCreate reads back: playback position,
	 * segment index within the episode, and episode index.
	 */
	private static final String BUNDLER_KEY_POSITION = "history_position";
	private static final String BUNDLER_KEY_CHILD_INDEX = "history_childindex";
	private static final String BUNDLER_KEY_OLD_INDEX = "history_oldindex";
	
	private VideoViewPortrait mVideoView;
	private ViewPager mPager;
	private List<View> listViews;

	private LayoutInflater inflater;

	//********************一二级页面控制*****************
	private TextView tvDesc, tvComment, tvXuanji;
	private ImageView tvBack, tvShare;
	// 公用数据
	private BaiShuaiContentEntitiy contentEntity;
	/**
	 * One Movie per episode, each holding that episode's segment URLs and durations. The list
	 * either arrives through the "list_movie" extra or is built in initVideo. Both grid adapters
	 * receive this same list, so flag changes show once an adapter is notified.
	 */
	private ArrayList<Movie> listMovie;

	// 评论
	private LinearLayout lltComment, comment_layout;
	private TextView comment_num;
	private EditText comment_text;
	private EditText commentTextInline;
	private EditText edtCommentText;
	private ImageButton comment_send;
	private TextView comment_send_1;

	// 兴趣
	private ChannelListAdapter interestAdapter;

	// 选集
	private TextView tvCommentNum;
	private GvVideoAdapter adapterPlay;

	private int currIndex = 0;
	/**
	 * Index of the episode now playing. It is set from the "index" extra, from saved state, from a
	 * play-grid click or from handler message 256, and it is sent on to the landscape activity.
	 */
	private int oldIndex = 0;
	// ************************************

	private String keyId;

	private HistoryUtil historyUtil;
	private Dialog dialog;
	private MyPagerAdapter adapter;
	
	/**
	 * Segment index inside the current episode, taken from the "childIndex" extra or from saved
	 * state.
	 */
	private int childIndex;
	/**
	 * Set while a comment post is in flight so that sendComment cannot start a second one.
	 */
	private boolean isCommentSending = false;
	/**
	 * Topic id for the comment thread; -1 means it has not loaded, and sendComment will not post
	 * in that state.
	 */
	private long topic_id = -1;
	private PopupWindow popupWindow;
	private LinearLayout lltBottom;
	private List<Comment> comments;
	/**
	 * Position passed to mVideoView.seekTo, taken from the "seekto" extra or from the saved
	 * playback position.
	 */
	private long second = 0;
	private String commentId;
	/**
	 * allcount is the topic's comment total, page is the 1-based page last requested, COUNT is the
	 * page size and pageCount is the number of pages derived from allcount.
	 */
	private int allcount = 0;
	private int page = 1;
	private static final int COUNT = 30;
	private int pageCount = 0;
	private PListView pListView;
	private String catId;
	private String newsId;
	private BaseAdapter pListViewAdapter;

	
	private boolean isPortrait = false;
	private VideoEntitiyDao videoEntitiyDao;
	/**
	 * When the "key_no_video" extra is true, initView shows the missing-episode marker image.
	 */
	private boolean noVideo;
	private AdsMogoInterstitial interstitial;
	/**
	 * Listener for the comment tab, kept so that initVideo can switch the pager to page 1 in code.
	 */
	private MyOnClickListener clickListener;
	
	/**
	 * 插屏广告ID
	 */
	private String mogoID = "YOUR_ADSMOGO_APP_ID";

	/**
	 * Controller callback for the single-request load. It takes the entity, closes the progress
	 * dialog and runs initVideo. Any exception from initVideo, such as a NumberFormatException
	 * from a non-numeric seq part, is logged and not propagated.
	 */
	public void getContentCallBack() {
		Log.d("aaa", "getContentCallBack");
		contentEntity = mControl.getBaiShuaiContentEntity();
		if (dialog != null) {
			dialog.cancel();
		}
		try {
			initVideo();
		} catch (Exception e) {
			Log.d("aaa", "initVideo Exception");
			e.printStackTrace();
		}
	}

	/**
	 * First step of the two-step load. It stores the text content, then requests the video part
	 * with the same catId and newsId; getContentVideoCallBack receives the result.
	 */
	public void getContentContentCallBack() {
		Log.d("aaa", "getContentContentCallBack");
		contentEntity = mControl.getContentContent();
		mControl.getBaiShuaiContentVideo(catId, newsId);
	}

	/**
	 * Second step of the two-step load. It copies the URL items and seq from the video response
	 * into the entity that getContentContentCallBack stored, so that callback must have run first.
	 */
	public void getContentVideoCallBack() {
		Log.d("aaa", "getContentVideoCallBack");
		BaiShuaiContentEntitiy videoEntity = mControl.getContentVideo();
		Log.d("aaa", "videoEntity = " + videoEntity);
		contentEntity.setUrlItems(videoEntity.getUrlItems());
		contentEntity.setSeq(videoEntity.getSeq());
		if (dialog != null) {
			dialog.cancel();
		}
		try {
			initVideo();
		} catch (Exception e) {
			Log.d("aaa", "initVideo Exception");
			e.printStackTrace();
		}
	}

	/**
	 * On a load failure the dialog is closed and the activity finishes, because nothing can be
	 * shown without content.
	 */
	public void getContentContentCallBackError() {
		Toast.makeText(this, "加载失败", 2000).show();
		if (dialog != null) {
			dialog.cancel();
		}
		finish();
	}

	public void getContentVideoCallBackError() {
		Toast.makeText(this, "加载失败", 2000).show();
		if (dialog != null) {
			dialog.cancel();
		}
		finish();
	}

	/**
	 * Fills the related-items page. interestAdapter is created when pager page 2 is instantiated,
	 * and that same step is what issues the request leading here.
	 */
	public void getInterestCallBack() {
		Log.d("aaa", "getInterestCallBack");
		interestAdapter.setData(mControl.getInterest());
		interestAdapter.notifyDataSetChanged();
	}

	public void getInterestCallBackError() {
		Log.d("aaa", "getInterestCallBackError");
	}

	/**
	 * Builds the episode list when none was passed in, starts playback at the remembered episode,
	 * segment and position, and then builds the pager and the ad. When contentEntity is null only
	 * the video view callback is set.
	 */
	private void initVideo() {
		Log.d("aaa", "initVideo");
		mVideoView = (VideoViewPortrait) findViewById(R.id.surface_view);
		
		mVideoView.setCallBack(this);
		if (contentEntity == null) {
			Log.d("aaa", "contentEntity == null");
		} else {
			Log.d("aaa", "else");
			keyId = contentEntity.getKeyId();
			String videos = contentEntity.getVideos();
			List<UrlItem> listUrlItems = contentEntity.getUrlItems();
			String seq = contentEntity.getSeq();
			// A list that came through the intent is reused as it is; only a missing list is
			// rebuilt from the entity.
			if (listMovie == null) {
				Log.d("aaa", "listMovie == null");
				Log.d("aaa", "listUrlItems == " + listUrlItems);
				listMovie = new ArrayList<Movie>();

				// The URL items, the pipe-separated names and the pipe-separated seq are all
				// needed. If any is missing, listMovie stays empty.
				if (listUrlItems != null && listUrlItems.size() > 0
						&& !TextUtils.isEmpty(videos) && !TextUtils.isEmpty(seq)) {
					Log.d("aaa", "in");

					String[] names = videos.split("\\|");
					String[] seqs = seq.split("\\|");

					// When the name count differs from the seq count, the names are replaced by
					// their indexes "0", "1" and so on, so that names[m] exists for each episode.
					if (names.length != seqs.length) {
						names = new String[seqs.length];
						for (int i = 0; i < names.length; i++) {
							names[i] = i + "";
						}
					}

					// Each seq part is the number of URL segments in one episode. For example,
					// "2|3" sums to 5, and the split happens only when exactly 5 URL items exist;
					// otherwise listMovie stays empty.
					int count = 0;
					for (int i = 0; i < seqs.length; i++) {
						count = count + Integer.valueOf(seqs[i]);
					}
					if (listUrlItems.size() == count) {
						int start = 0;
						// Episode m takes len consecutive items starting at start. With seq "2|3",
						// episode 0 gets items 0 and 1, and episode 1 gets items 2 to 4.
						for (int m = 0; m < seqs.length; m++) {
							int len = Integer.valueOf(seqs[m]);

							List<String> listStrings = new ArrayList<String>();
							List<String> listSecond = new ArrayList<String>();
							for (int i = start; i < start + len; i++) {
								UrlItem urlItem = listUrlItems.get(i);
								listStrings.add(urlItem.getUrl());
								listSecond.add(urlItem.getSec());
							}
							Movie movie = new Movie(m + "", listStrings, listSecond, names[m]);
							listMovie.add(movie);

							start = start + len;
						}
					}
				}
			}

			// With no episodes the player is not configured, but the pager and tabs below are
			// still built.
			if (listMovie.size() == 0) {
			} else {
				historyUtil.initMovieStatus(keyId, listMovie);

				mVideoView.setCallBack(this);
				mVideoView.setMediaController(new MediaControllerPortrait(this));
				// Negative indexes are clamped to 0 before they reach setVideoList, so restored or
				// passed values cannot point before the first episode or segment.
				if (oldIndex < 0)
					oldIndex = 0;
				if (childIndex < 0)
					childIndex = 0;
				// Starts the list at episode oldIndex and segment childIndex, then seeks to the
				// stored position.
				mVideoView.setVideoList(listMovie, oldIndex, childIndex);
				mVideoView.seekTo(second);
				mVideoView.requestFocus();
			}
			
			// initView must run before the next step, because it creates clickListener.
			initView();
			// For category "14" the pager stays on page 0; every other category opens on the
			// comment page.
			if (!"14".equals(catId)) {
				clickListener.onClick(tvComment);
			}
			
			initInterstitial();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls onBackPressed and then finish, and the key event still reaches the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is saved only once the video view exists. onCreate treats the -1 defaults as "not
		// saved" and keeps the intent values in that case.
		if (mVideoView != null) {
			outState.putLong(BUNDLER_KEY_POSITION, mVideoView.getCurrentPosition());
			outState.putInt(BUNDLER_KEY_CHILD_INDEX, mVideoView.getChildIndex());
			outState.putInt(BUNDLER_KEY_OLD_INDEX, oldIndex);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d("aaa", "VideoViewPortraitActivity onCreate");
		historyUtil = new HistoryUtil(this);
		oldIndex = getIntent().getIntExtra("index", 0);
		second = getIntent().getLongExtra("seekto", 0);
		contentEntity = (BaiShuaiContentEntitiy) getIntent().getSerializableExtra("data");
		catId = getIntent().getExtras().getString("key_cat_id");
		newsId = getIntent().getExtras().getString("key_news_id");
		commentId = getIntent().getExtras().getString("key_comment_id");
		listMovie = getIntent().getParcelableArrayListExtra("list_movie");
		childIndex = getIntent().getIntExtra("childIndex", 0);
		noVideo = getIntent().getExtras().getBoolean("key_no_video");
		
		if (icicle != null) {
			long savedPosition = icicle.getLong(BUNDLER_KEY_POSITION, -1);
			int savedChildIndex = icicle.getInt(BUNDLER_KEY_CHILD_INDEX, -1);
			int savedOldIndex = icicle.getInt(BUNDLER_KEY_OLD_INDEX, -1);
			
			if (savedOldIndex != -1) {
				oldIndex = savedOldIndex;
			} 
			
			if (savedPosition != -1) {
				second = savedPosition;
			} 
			
			if (savedChildIndex != -1) {
				childIndex = savedChildIndex;
			}
		}
		videoEntitiyDao = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getVideoEntitiyDao();

		// When the library check returns false, no layout is set and nothing else is initialised.
		if (!LibsChecker.checkVitamioLibs(this)) {
		} else {
			setContentView(R.layout.activity_videoview_portrait);
			inflater = LayoutInflater.from(this);
			
			// Without a passed entity, the content is fetched asynchronously behind a progress
			// dialog, and the callbacks drive initVideo. Otherwise initVideo runs at once.
			if (contentEntity == null) {
				mControl.getBaiShuaiContentContent(catId, newsId);
				dialog = DialogAPI.showProgressDialog(this, "请稍等");
				dialog.show();
			} else {
				initVideo();
			}
		}
	}

	/**
	 * Creates the interstitial with mogoID and registers a listener. The ad is shown on the UI
	 * thread when the SDK reports it ready, and it is also shown at once if
	 * getInterstitialAdStart() is already true.
	 */
	private void initInterstitial() {
		Log.d("aaa", "initInterstitial");
		// 初始化插屏广告
		interstitial = new AdsMogoInterstitial(this, mogoID, false);
		interstitial.setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {
			@Override
			public int onInterstitialSucceed(String adsouce) {
				Log.v("aaa", "=====onInterstitialSucceed=====:" + adsouce);
				return 15;
			}

			@Override
			public void onInterstitialStartReady(String adsouce) {
				Log.v("aaa", "=====onInterstitialStartReady=====:" + adsouce);
			}

			@Override
			public void onInterstitialRealClickAd(String adsouce) {
				Log.v("aaa", "=====onInterstitialRealClickAd=====:" + adsouce);
			}

			@Override
			public void onInterstitialReadyed(String adsouce) {
				Log.v("aaa", "=====onInterstitialReadyed=====:" + adsouce);
				// Shown through runOnUiThread because the ready callback may arrive off the main
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						interstitial.showInterstitialAD();
					}
				});
			}

			@Override
			public View onInterstitialGetView() {
				Log.v("aaa", "=====onInterstitialGetView=====:");
				return null;
			}

			@Override
			public int onInterstitialFailed() {
				Log.v("AdsMogo", "=====onInterstitialFailed=====:");
				return 15;
			}

			@Override
			public void onInterstitialClickAd(String adsouce) {
				Log.v("aaa", "=====onInterstitialClickAd=====:" + adsouce);
			}

			@Override
			public boolean onInterstitialClickCloseButtonAd() {
				return false;
			}

			@Override
			public void onInterstitialCloseAd(boolean toClick) {
				Log.v("aaa", "=====onInterstitialCloseAd=====:");
			}

			@Override
			public Class getCustomEvemtPlatformAdapterClass(
					AdsMogoCustomEventPlatformEnum platformEnum) {
				return null;
			}
		});
		Log.d("aaa", "interstitial.getInterstitialAdStart() = " + interstitial.getInterstitialAdStart());
		if (interstitial.getInterstitialAdStart()) {
			interstitial.showInterstitialAD();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback is paused when the activity is no longer visible, but it is not stopped.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	private void initView() {
		lltBottom = (LinearLayout) findViewById(R.id.llt_videoview_portrait_bottom);
		initViewPager();

		initTextView();

		//缺片
		ImageView textNoVideo = (ImageView) findViewById(R.id.text_no_video);
		
		if (noVideo) {
			textNoVideo.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * The page list starts empty. MyPagerAdapter adds each page view to it as the page is
	 * instantiated and removes it when the page is destroyed.
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		adapter = new MyPagerAdapter(listViews);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化headers
	 */
	private void initTextView() {
		tvDesc = (TextView) findViewById(R.id.tv_video_portrait_desc);

		tvComment = (TextView) findViewById(R.id.tv_video_portrait_comment);

		tvXuanji = (TextView) findViewById(R.id.tv_video_portrait_xuanji);

		// Each header's index is the pager page it selects: 0 is the description, 1 the comments
		// and 2 the related list.
		tvDesc.setOnClickListener(new MyOnClickListener(0));
		clickListener = new MyOnClickListener(1);
		tvComment.setOnClickListener(clickListener);
		tvXuanji.setOnClickListener(new MyOnClickListener(2));

		tvBack = (ImageView) findViewById(R.id.tv_video_portrait_back);
		tvBack.setOnClickListener(this);
		
		tvShare = (ImageView) findViewById(R.id.tv_video_portrait_share);
		tvShare.setOnClickListener(this);	
	}

	/**
	 * headers点击监听
	 * 
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * pager切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tvDesc.setBackgroundResource(R.drawable.detail_btn_high);
				tvComment.setBackgroundDrawable(null);
				tvXuanji.setBackgroundDrawable(null);
				break;

			case 1:
				tvDesc.setBackgroundDrawable(null);
				tvComment.setBackgroundResource(R.drawable.detail_btn_high);
				tvXuanji.setBackgroundDrawable(null);
				break;

			case 2:
				tvDesc.setBackgroundDrawable(null);
				tvComment.setBackgroundDrawable(null);
				tvXuanji.setBackgroundResource(R.drawable.detail_btn_high);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (mListViews != null) {
				((ViewPager) container).removeView((View) object);
				mListViews.remove(object);
			}
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// The count is fixed at 3, even though instantiateItem returns null for page 0 or page
			// 1 when the content is missing.
			return 3;
		}

		@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		@Override
		public Object instantiateItem(View container, final int position) {
			if (position == 0) {
				if (contentEntity != null && contentEntity.getContent() != null
						&& contentEntity.getVideos() != null) {
					View view = inflater.inflate(R.layout.vp_1, null);
	
					WebView wv = (WebView) view.findViewById(R.id.wv_video_portrait);
					wv.getSettings().setJavaScriptEnabled(true);		//是否执行JS
					wv.setBackgroundColor(Color.WHITE);					//背景
					wv.getSettings().setDefaultTextEncodingName("UTF-8");	//默认编码
					wv.getSettings().setSupportZoom(false);			//不支持缩放
					wv.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
					wv.clearFocus();									//清除焦点
					wv.clearView();										//清除原view
					wv.setVisibility(WebView.VISIBLE);					//是否显示
					wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	//优先使用缓存
					wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

					// Text scale is chosen by dpi bucket, using setTextZoom on API 14 and above
					// and a TextSize step below that. For example, dpi 240 falls in the "<= 260"
					// bucket and gets 100%, while dpi 320 gets 110%.
					int version = Integer.parseInt(android.os.Build.VERSION.SDK) ;
					if(BaifenshuaiApplication.dpi <= 160){
						if (version >= 14) {
							wv.getSettings().setTextZoom(90);
						} else {
							wv.getSettings().setTextSize(TextSize.SMALLER);
						}
					}else if(BaifenshuaiApplication.dpi <= 260){
						if (version >= 14) {
							wv.getSettings().setTextZoom(100);
						} else {
							wv.getSettings().setTextSize(TextSize.NORMAL);
						}
					}else if(BaifenshuaiApplication.dpi <= 340){
						if (version >= 14) {
							wv.getSettings().setTextZoom(110);
						} else {
							wv.getSettings().setTextSize(TextSize.NORMAL);
						}
					}else if (BaifenshuaiApplication.dpi <= 420){
						if (version >= 14) {
							wv.getSettings().setTextZoom(120);
						} else {
							wv.getSettings().setTextSize(TextSize.LARGER);
						}
					}else{
						if (version >= 14) {
							wv.getSettings().setTextZoom(130);
						} else {
							wv.getSettings().setTextSize(TextSize.LARGER);
						}
					}
					wv.setWebChromeClient(new WebChromeClient());

					// The entity's HTML is loaded directly, with no base URL and no history URL.
					wv.loadDataWithBaseURL(null, contentEntity.getContent(), "text/html", "utf-8",
							null);
					
					View view3 = inflater.inflate(R.layout.vp_3, null);
					
					// 标记当前播放的剧集
					for (int i = 0; i < listMovie.size(); i++) {
						if (i == oldIndex) {
							listMovie.get(i).setPlaying(true);
							listMovie.get(i).setPlayed(true);
						} else {
							listMovie.get(i).setPlaying(false);
						}
					}
					adapterPlay = new GvVideoAdapter(
							VideoViewPortraitActivity.this, listMovie, 0);
					CustomGridView gvPlay = (CustomGridView) view3.findViewById(R.id.gv_video_portrait_play);
					// Columns are one seventh of the screen width, with 6 columns and stretching.
					// A 720 px wide screen gives a base width of 102 px.
					gvPlay.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth() / 7);
					gvPlay.setNumColumns(6);
					gvPlay.setSelector(new ColorDrawable(Color.TRANSPARENT));
					gvPlay.setHorizontalSpacing(3);
					gvPlay.setVerticalSpacing(2);
					gvPlay.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					gvPlay.setDrawSelectorOnTop(true);
					gvPlay.setPadding(0, 0, 0, 0);
					gvPlay.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int index, long arg3) {
							// A click on the episode already playing does nothing. Otherwise the
							// player switches, the old episode becomes played and not playing, the
							// new one becomes playing, and the history is saved with the updated
							// flags.
							if (oldIndex != index) {
								mVideoView.setVideoIndex(index);
								listMovie.get(index).setPlaying(true);
								listMovie.get(index).setPlayed(true);
								listMovie.get(oldIndex).setPlayed(true);
								listMovie.get(oldIndex).setPlaying(false);
								adapterPlay.notifyDataSetChanged();
								oldIndex = index;
								historyUtil.savePlayedHistory(keyId, listMovie);
							}
						}
					});
					gvPlay.setAdapter(adapterPlay);

					CustomGridView gvDownload = (CustomGridView) view3.findViewById(R.id.gv_video_portrait_download);
					final GvVideoAdapter adapterDownload = new GvVideoAdapter(
							VideoViewPortraitActivity.this, listMovie, 1);
					gvDownload.setColumnWidth(getWindowManager().getDefaultDisplay().getWidth() / 7);
					gvDownload.setNumColumns(6);
					gvDownload.setSelector(new ColorDrawable(Color.TRANSPARENT));
					gvDownload.setHorizontalSpacing(3);
					gvDownload.setVerticalSpacing(2);
					gvDownload.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					gvDownload.setDrawSelectorOnTop(true);
					gvDownload.setPadding(0, 0, 0, 0);
					gvDownload.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int index, long arg3) {
							// The downloaded flag works as the selection mark for download(); each
							// tap toggles it.
							if (listMovie.get(index).isDownloaded()) {
								listMovie.get(index).setDownloaded(false);
							} else {
								listMovie.get(index).setDownloaded(true);
							}
							adapterDownload.notifyDataSetChanged();
						}
					});
					gvDownload.setAdapter(adapterDownload);

					Button btnDownload = (Button) view3.findViewById(R.id.btn_video_portrait_download);
					btnDownload.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							download();
						}
						
					});
					
					//合并在下面显示
					LinearLayout layout = new LinearLayout(VideoViewPortraitActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					
					layout.addView(view3);
					layout.addView(view);
					
					ScrollView scrollView = new ScrollView(VideoViewPortraitActivity.this);
					scrollView.addView(layout);
					
					((ViewPager) container).addView(scrollView, 0);
					mListViews.add(scrollView);
					
					return scrollView;
				}
			} else if (position == 1) {
				if (contentEntity != null && contentEntity.getContent() != null) {
					View layout = initComment();

					((ViewPager) container).addView(layout, 0);
					mListViews.add(layout);

					return layout;
				}
			} else if (position == 2) {
				ListView list = new ListView(VideoViewPortraitActivity.this);
				list.setCacheColorHint(Color.TRANSPARENT);
				interestAdapter = new ChannelListAdapter(VideoViewPortraitActivity.this);
				interestAdapter.setIsTopActivity(true);
				Log.d("aaa", "start load data");
				// The list is filled asynchronously by getInterestCallBack, which needs
				// interestAdapter created here.
				mControl.getInterestContent();
				list.setAdapter(interestAdapter);

				((ViewPager) container).addView(list, 0);
				mListViews.add(list);

				return list;
			}
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}


		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void method(int type, Object value) {
		switch (type) {
		case 256:
			int index = (Integer) value;
			Message msg = handler.obtainMessage(256, index, 0);
			handler.sendMessage(msg);
			break;

		case 258:
			// Playback is stopped before the landscape activity starts, and the 800 ms delay comes
			// before the handoff.
			mVideoView.pause();
			mVideoView.stopPlayback();
			Message msg2 = handler.obtainMessage(258);
			msg2.obj = value;
			handler.sendMessageDelayed(msg2, 800);
			break;
		}
	}

	/**
	 * Built in a field initializer, so the handler is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any episode flagged playing becomes played and not playing, then the episode at the
			// new oldIndex is flagged playing. Its played flag is left unchanged here.
			if (msg.what == 256) {
				oldIndex = msg.arg1;
				for (Movie movie : listMovie) {
					if (movie.isPlaying()) {
						movie.setPlaying(false);
						movie.setPlayed(true);
					}
				}
				// 选中的电影
				for (int i = 0; i < listMovie.size(); i++) {
					if (i == oldIndex) {
						listMovie.get(i).setPlaying(true);
					}
				}
				// 刷新GridView的title
				if (adapterPlay != null) {
					adapterPlay.notifyDataSetChanged();
				}
			} else if (msg.what == 258) {
				long current = (Long) msg.obj;
				Intent intent = new Intent(VideoViewPortraitActivity.this, VideoViewLanActivity.class);
				intent.putExtra("data", contentEntity);
				intent.putExtra("seekto", current);
				intent.putExtra("index", oldIndex);
				intent.putExtra("childIndex", mVideoView.getChildIndex());
				intent.putParcelableArrayListExtra("list_movie", listMovie);
				intent.putExtra("isFromPortrait", true);
				intent.putExtra("key_comment_id", commentId);
				startActivity(intent);
				finish();
			}
			return false;
		}

	});

	@Override
	public void onClick(View v) {
		// Only the send text, back and share ids are handled; any other view that uses this
		// listener falls through to default.
		switch (v.getId()) {
		case R.id.comment_send_1:
			sendComment();
			break;
		case R.id.tv_video_portrait_back:
			finish();
			break;
		case R.id.tv_video_portrait_share:
			openShare(contentEntity);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * The entity must be non-null, because its title is read without a check. The system chooser
	 * lets the user pick the target app for the plain-text share.
	 */
	private void openShare(BaiShuaiContentEntitiy entity) {
		String text = entity.getTitle(); 
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, text + "-我正在使用百分摔角手机APP 下载地址：http://app.example");
		startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * The popup is created once and reused. Each call re-points comment_text, comment_send and
	 * comment_send_1 at the popup's views, so sendComment reads the popup's text. The field is
	 * cleared and the count is copied from the inline bar.
	 */
	private void initPopWindow() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		if (popupWindow == null) {
			View layout = inflater.inflate(R.layout.vp2_popwindow, null);
			popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		View view = popupWindow.getContentView();

		popupWindow.setFocusable(true);

		tvCommentNum = (TextView) view.findViewById(R.id.comment_num);
		tvCommentNum.setText(comment_num.getText());

		comment_send = (ImageButton) view.findViewById(R.id.comment_send);
		comment_send_1 = (TextView) view.findViewById(R.id.comment_send_1);
		comment_text = (EditText) view.findViewById(R.id.comment_text_pop);
		comment_text.setText("");

		comment_send.setOnClickListener(this);
		comment_send_1.setOnClickListener(this);

		// 实例化一个浅灰色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.argb(255, 240, 240, 240));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// When the popup closes, the inline comment bar hidden on focus is shown again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lltComment.setVisibility(LinearLayout.VISIBLE);
			}
		});
		comment_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("aaa", "afterTextChanged");
				// An empty field shows the comment count; any text replaces it with the send
				// button.
				if (s.toString().equals("")) {
					comment_send_1.setVisibility(View.GONE);
					tvCommentNum.setVisibility(View.VISIBLE);
				} else {
					comment_send_1.setVisibility(View.VISIBLE);
					tvCommentNum.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the comment page. Focusing the inline field pauses the video, hides the inline bar
	 * and opens the popup editor with the keyboard, because posts are made from the popup. Then
	 * the first load starts.
	 */
	public View initComment() {
		View comment = inflater.inflate(R.layout.vp_2, null);

		lltComment = (LinearLayout) comment.findViewById(R.id.llt_vp2_comment);
		comment_layout = (LinearLayout) comment.findViewById(R.id.comment_layout);
		comment_send = (ImageButton) comment.findViewById(R.id.comment_send);
		comment_send_1 = (TextView) comment.findViewById(R.id.comment_send_1);
		commentTextInline = (EditText) comment.findViewById(R.id.comment_text);

		lltComment.requestFocus();
		commentTextInline.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mVideoView.pause();
					lltComment.setVisibility(LinearLayout.GONE);
					initPopWindow();
					//点击显示形式 
					popupWindow.showAtLocation(lltBottom,
							Gravity.BOTTOM, 8, 0);
					comment_text.requestFocus();
					InputMethodManager imm = (InputMethodManager) comment_text.getContext()
							.getSystemService(INPUT_METHOD_SERVICE);
					// toggleSoftInput forces the keyboard to open, since focus moves to a view
					// inside the popup window.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		comment_num = (TextView) comment.findViewById(R.id.comment_num);

		comment_send.setOnClickListener(this);
		comment_send_1.setOnClickListener(this);

		comment_layout.setVisibility(View.GONE);

		comments = new ArrayList<Comment>();
		pListView = (PListView) comment.findViewById(R.id.relistview);
		pListView.setPullRefreshEnable(true);	 //设置刷新
		pListView.setPullLoadEnable(true);		//设置加载更多
		pListView.setPListViewListener(new PListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh re-enables load-more, because getCommentList turns it off after the
				// last page.
				pListView.setPullLoadEnable(true);
				loadComments();
			}

			@Override
			public void onLoadMore() {
				// Loads more only while a further page exists. With pageCount 3, page 2 goes on to
				// fetch page 3, and page 3 stops because 3 < 4.
				if (pageCount < (page + 1)) {
					pListView.stopLoadMore();
				} else {
					page++;
					getCommentList(topic_id);
				}
			}
		});
		pListViewAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				if (convertView == null) {
					convertView = LayoutInflater.from(VideoViewPortraitActivity.this).inflate(R.layout.item_list_comment, null);
				}
				// Rows are bound by position in comments; getItem returns the position rather than
				// the Comment.
				final Comment cyComment = comments.get(position);
				final long comment_id = cyComment.comment_id;

				TextView name = (TextView) convertView.findViewById(R.id.comment_name);
				TextView time = (TextView) convertView.findViewById(R.id.comment_time);
				TextView message = (TextView) convertView.findViewById(R.id.comment_message);
				ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_commnet_avatar);
				final TextView supportCount = (TextView) convertView.findViewById(R.id.tv_comment_support_num);

				convertView.findViewById(R.id.tv_comment_support).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// postSupport returns false when the user is not authorised, and the
						// authorisation chooser is opened instead. On success the row shows the
						// returned count and the support count stops taking clicks.
						boolean isAuthorize = CYUserDefinedApi.postSupport(VideoViewPortraitActivity.this, topic_id, comment_id, CommentActionType.DING, new CyanRequestListener<CommentActionResp>() {
								@Override
								public void onRequestFailed(CyanException arg0) {
									Toast.makeText(VideoViewPortraitActivity.this, arg0.error_msg, Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onRequestSucceeded(CommentActionResp arg0) {
									supportCount.setText(String.valueOf(arg0.count));
									supportCount.setEnabled(false);
									supportCount.setClickable(false);
								}
						});
						if (!isAuthorize) {
							CYUserDefinedApi.chooseAuthorize(VideoViewPortraitActivity.this);
						}
					}
				});
				
				supportCount.setText(String.valueOf(cyComment.support_count));
				name.setText(cyComment.passport.nickname);
				String url = cyComment.passport.img_url;
				Log.d("aaa", "avatar_url" + url);

				ImageFetcher.getInstance(VideoViewPortraitActivity.this).loadImage(url, avatar);

				// Formats the creation time relative to the current time.
				String s = SimpleDataFormater.bubbleConvertTimeToShow(cyComment.create_time, System.currentTimeMillis());
				time.setText(s);

				message.setText(cyComment.content);
				return convertView;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public Object getItem(int arg0) {
				return arg0;
			}

			@Override
			public int getCount() {
				return comments.size();
			}
		};
		pListView.setAdapter(pListViewAdapter);

		loadComments();

		return comment;
	}

	private void loadComments() {
		// topic_id stays -1 until getTopicInfo succeeds, and sendComment refuses to post while it
		// is negative. Counters also go back to page 1 so a refresh reloads from the start.
		topic_id = -1;
		comment_num.setText("共" + 0 + "条评论");
		allcount = 0;
		pageCount = 0;
		page = 1;
		CYUserDefinedApi.getTopicInfo(VideoViewPortraitActivity.this, 
				contentEntity.getUrl(), new CyanRequestListener<TopicLoadResp>() {
					@Override
					public void onRequestSucceeded(TopicLoadResp arg0) {
						comment_layout.setVisibility(View.VISIBLE);
						comments.clear();
						allcount = arg0.cmt_sum;
						// The page count is a ceiling division by COUNT. For example, 61 comments
						// give 61 / 30 = 2 plus one partial page, so 3; 60 gives 2 and 0 gives 0.
						pageCount = ((allcount % COUNT) == 0) ? (allcount / COUNT) : (allcount / COUNT + 1);
						topic_id = arg0.topic_id;
						comment_num.setText("共" + allcount + "条评论");
						// The first page is requested only after the topic id is known.
						getCommentList(topic_id);
					}
					@Override
					public void onRequestFailed(CyanException arg0) {
						// On failure the list stays empty, topic_id stays -1, and the refresh
						// indicator is stopped.
						comment_layout.setVisibility(View.VISIBLE);
						pListView.stopRefresh();
					}
				});
	}

	public void getCommentList(long topic_id) {
		// The request uses the page field, not a parameter, so callers must set page before
		// calling.
		CYUserDefinedApi.getCommentList(VideoViewPortraitActivity.this, topic_id, COUNT, page, new CyanRequestListener<TopicCommentsResp>() {
				@Override
				public void onRequestFailed(CyanException arg0) {
					pListView.stopRefresh();
					pListView.stopLoadMore();
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onRequestSucceeded(TopicCommentsResp arg0) {
					// Each page is appended; loadComments clears the list before page 1 comes in
					// again.
					comments.addAll(arg0.comments);
					pListView.stopRefresh();
					pListView.stopLoadMore();

					pListViewAdapter.notifyDataSetChanged();
					adapter.notifyDataSetChanged();

					// After the last page arrives, load-more is turned off until the next refresh.
					if (pageCount == page) {
						pListView.setPullLoadEnable(false);
					}
				}
		});
	}

	public void sendComment() {
		// Posts only when no post is in flight and the topic has loaded. Text that is blank after
		// trimming is refused with a prompt.
		if (!isCommentSending && topic_id >= 0) {
			String content = comment_text.getText().toString();
			if ("".equals(content.trim())) {
				Toast.makeText(VideoViewPortraitActivity.this, "请输入评论内容", Toast.LENGTH_LONG).show();
			} else {
				isCommentSending = true;
				boolean isAuthorize = CYUserDefinedApi.postComment(VideoViewPortraitActivity.this, topic_id, content, new CyanRequestListener<SubmitResp>() {
							@Override
							public void onRequestSucceeded(SubmitResp arg0) {
								Toast.makeText(VideoViewPortraitActivity.this, "评论成功", Toast.LENGTH_LONG).show();
								comment_text.setText("");
								isCommentSending = false;
								// After a successful post the whole thread is reloaded from page
								// 1, so the new comment and the new total appear.
								loadComments();
							}

							@Override
							public void onRequestFailed(CyanException arg0) {
								isCommentSending = false;
							}
				});
				// When postComment reports no authorisation, the in-flight flag is cleared at
				// once, because no callback will clear it.
				if (!isAuthorize) {
					isCommentSending = false;
					CYUserDefinedApi.chooseAuthorize(VideoViewPortraitActivity.this);
				}
			}
		}
	}

	/**
	 * 下载
	 * 1、获取勾选下载的剧集
	 * 2、判断是否已经下载完成
	 * 3、给出相应的状态提示，包括哪几集已经下载完成，哪几集已经加入到下载队列...
	 */
	private void download() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < listMovie.size(); i++) {
			if (listMovie.get(i).isDownloaded()) {
				list.add(i);
			}
		}
		
		String keyId = contentEntity.getKeyId();
		
		String[] seqs = contentEntity.getSeq().split("\\|");
		List<UrlItem> listUrlItems = contentEntity.getUrlItems();
		
		String doneEpisodes = "";
		String queuedEpisodes = "";
		
		YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
		for (int k = 0; k < list.size(); k++) {
			int i = list.get(k);
			// The stored record is keyed by keyId joined with the episode index. A state of 0
			// counts as finished; a missing record or any other state leads to queueing.
			VideoEntity ve = videoEntitiyDao.getItem(keyId + i);
			if (ve == null || ve.getState() != 0) {
				List<DownloadUrl> listUrls = new ArrayList<DownloadUrl>();
				long tempSize = 0;
				int start = 0;
				// The episode's URL items are found by skipping the segment counts of earlier
				// episodes. With seq "2|3" and i = 1, start becomes 2 and items 2 to 4 are used.
				for (int x = 0; x < seqs.length; x++) {
					int len = Integer.valueOf(seqs[x]);
					if (x != i) {
						start += len;
						continue;
					} else {
						// 构造DownloadUrl
						for (int w = start; w < start + len; w++) {
							UrlItem urlItem = listUrlItems.get(w);
							DownloadUrl downloadUrl = new DownloadUrl();

							// The ids are string joins, not sums. Segment 3 of episode 1 under key
							// "k" gets cid "k13" and keyIdi "k1".
							downloadUrl.setCid(keyId + i + w);
							downloadUrl.setKeyIdi(keyId + i);
							downloadUrl.setKeyId(keyId);
							downloadUrl.setUrl(urlItem.getUrl());
							downloadUrl.setIndexI(w);
							// Size and duration are parsed from strings, so a non-numeric value
							// throws NumberFormatException here.
							downloadUrl.setSize(Integer.valueOf(urlItem.getSize()));
							downloadUrl.setSec(Integer.valueOf(urlItem.getSec()));
							tempSize += downloadUrl.getSize();
							listUrls.add(downloadUrl);
						}
						break;
					}
				}
				// 构造VideoEntity
				if (contentEntity != null) {
					// Only a new record is saved, with state 1, the total of its segment sizes and
					// a directory named after keyIdi. An existing unfinished record is re-queued
					// as it is.
					if (ve == null) {
						ve = new VideoEntity();
						ve.setKeyIdi(keyId + i);
						ve.setKeyId(keyId);
						ve.setIndexI(i + "");
						ve.setTitle(contentEntity.getTitle() + "_" + (i+1));
						ve.setFileDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/1baifenshuai/" + ve.getKeyIdi());
						ve.setSize(tempSize);
						ve.setState(1);
						
						try {
							api.getDaoManager().getVideoEntitiyDao().save(ve);
							api.getDaoManager().getDownloadUrlDao().save(listUrls);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				
				try {
					DownloaderManager2.getInstance().add(ve);
					
					// Appends the 1-based episode number with a comma separator, giving for
					// example "2,4".
					queuedEpisodes = queuedEpisodes + (queuedEpisodes.length() == 0 ? "" : ",") + (i + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				doneEpisodes = doneEpisodes + (doneEpisodes.length() == 0 ? "" : ",") + (i + 1);
			}
		}
		
		if (list.size() > 0) {
			String showString = "";
			if (doneEpisodes.length() != 0) {
				showString = "第" + doneEpisodes + "集已经下载完成";
			}
			
			// When both lists are non-empty they go on separate lines; when nothing was queued,
			// only the finished line is shown.
			showString = showString + (showString.length() > 0 ? "\n" : "")+ (queuedEpisodes.length() == 0 ? "" : "第" + queuedEpisodes + "集已经加入到下载列表");
			
			Toast.makeText(this, showString, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Controller callback that closes the dialog if it is showing and adds the controller's
	 * VideoEntity to the download queue.
	 */
	public void getVideoEntityCallBack() {
		if (dialog != null) {
			if (dialog.isShowing()){
				dialog.cancel();
			}
		}
		Toast.makeText(this, "已加入到下载队列", Toast.LENGTH_SHORT).show();
		VideoEntity entity = mControl.getVideoEntity();
		try {
			DownloaderManager2.getInstance().add(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
