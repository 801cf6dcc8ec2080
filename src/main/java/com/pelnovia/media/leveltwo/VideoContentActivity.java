/*
 * Shows a video news item as HTML in a WebView and hands playback to an external player. onCreate
 * configures the WebView, registers a JavaScript bridge and requests the content through mControl.
 * getContentCallBack then fills a video template with the entity's fields, loads it and stores the
 * video URL. When the page calls the bridge, palyVideo posts message 100 to a main-thread handler,
 * which opens that URL with an ACTION_VIEW intent of type video/mp4. The action bar offers back,
 * an options layer with favourite, and a comment count that opens CommentListActivity.
 */
package com.pelnovia.media.leveltwo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;
import com.pelnovia.media.module.comment.CommentListActivity;
import com.pelnovia.media.util.ContentTempManager;

/**
 * 视频详情页面
 */
@SuppressLint({ "JavascriptInterface", "NewApi" })
public class VideoContentActivity extends BaseActivity<LevelTwoControl> implements View.OnClickListener {
	private ImageView imageViewBack;
	private ImageView picActionBarOptionsImageView;
	private TextView textViewActionBarComment;
	private LinearLayout contentOptionLayout;// 点击打开的功能选项
	ContentEntity contentEntity;

	private WebView mWebView;
	private String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_content_layout);// 设置新的布局
		// 请求内容的方式
		Intent fromIntent = getIntent();
		// getExtras() is dereferenced directly, so this screen must be started with extras
		// present.
		String catId = fromIntent.getExtras().getString("key_cat_id");
		String newsId = fromIntent.getExtras().getString("key_news_id");
		String commentNum = fromIntent.getStringExtra("key_news_coment_num");
		mWebView = (WebView) findViewById(R.id.newsWebView);
		mWebView.setBackgroundColor(Color.WHITE);
		// 支持中文
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setSupportZoom(false);
		mWebView.clearFocus();
		mWebView.clearView();
		mWebView.setVisibility(View.VISIBLE);
		// 支持javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, whatever its age; the network is used only
		// when none exists.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The bridge is registered before any content is loaded, so it is already present when the
		// template page runs its script.
		mWebView.addJavascriptInterface(new JavascriptInterface(), "mWebView");// 点击视频调用接口

		mControl.getContent(catId, newsId);


		// 获取控件
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.biz_news_detail_back);// 设置背景图
		imageViewBack.setOnClickListener(this);
		picActionBarOptionsImageView = (ImageView) findViewById(R.id.base_action_bar_right_option);
		picActionBarOptionsImageView.setOnClickListener(this);// 设置监听
		picActionBarOptionsImageView.setBackgroundResource(R.drawable.base_action_bar_action_more);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.base_action_bar);
		layout.setBackgroundResource(R.drawable.biz_news_detaila_action_bar_bg);// 设置背景图
		textViewActionBarComment = (TextView) findViewById(R.id.action_bar_comment);
		textViewActionBarComment.setBackgroundResource(R.drawable.biz_news_detailpage_comment);
		// The click listener that opens the comment list is attached only when a count was passed
		// in with the intent.
		if (commentNum != null) {
			textViewActionBarComment.setTextColor(Color.WHITE);
			textViewActionBarComment.setText(commentNum + "跟帖");
			textViewActionBarComment.setOnClickListener(this);
		}
		findViewById(R.id.base_action_bar_back_divider).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_actions).setVisibility(View.VISIBLE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		contentOptionLayout = (LinearLayout) findViewById(R.id.content_option_layout);// 动作点击层
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentOptionLayout.setVisibility(View.GONE);
				// Any touch on the page hides the options layer; returning false lets the WebView
				// still scroll and handle the touch.
				return false;
			}
		});
		TextView textViewTieFollow = (TextView) findViewById(R.id.fav_text_layout);// 收藏
		textViewTieFollow.setOnClickListener(this);
		
		webSettings = mWebView.getSettings();

		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 调整列宽以适合屏幕显示
	}
	// Built as a field while the activity is created on the main thread, so it handles messages
	// there; JavaScript bridge calls arrive on a WebView background thread and pass through this
	// handler before an activity is started.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 100 is the only message acted on; it opens videoUrl, which showContent sets, in
			// whichever app handles video/mp4.
			if (msg.what == 100) {

				Intent it = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(videoUrl);
				it.setDataAndType(uri, "video/mp4");
				startActivity(it);
			}
		}
	};

	private WebSettings webSettings;

	class Video {
		String vtitle;
		String vurl;
	}

	// Only posts a message, so the player is started on the main thread and not on the bridge's
	// thread.
	public void palyVideo() {
		handler.sendEmptyMessage(100);
	}

	/**
	 * The page's play link calls window.mWebView.palyVideo(); the page gets this bridge, not the activity.
	 */
	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void palyVideo() {
			VideoContentActivity.this.palyVideo();
		}
	}

	// Reads mControl's entity once the request made in onCreate has completed, replaces the
	// comment label with the loaded count, and renders the page.
	public void getContentCallBack() {
		ContentEntity contentEntity = mControl.getContentEntity();
		textViewActionBarComment.setText(contentEntity.getCommentcount() + "跟帖");
		showContent(contentEntity);
	}

	private void showContent(ContentEntity contentEntity) {
		// Inline font-size declarations are removed so the template's sizes apply; for example
		// every "font-size: 16px;" in the content is deleted.
		String content = contentEntity.getContent().replaceAll("font-size: \\d+px;", "");
		String title = contentEntity.getTitle();
		String inputTime = contentEntity.getInputTime();
		String from = contentEntity.getFrom();
		videoUrl=contentEntity.getVideophoneUrl();
		String thumb=contentEntity.getThumb();
		String videotitle=contentEntity.getVideoTitle();
		String mTemplate = ContentTempManager.getManager().getTemplate(this, "videotemplate.htm");
		// Each placeholder is replaced as plain text; String.replace throws on a null replacement,
		// so every field used here must be non-null.
		mTemplate = mTemplate.replace("{{template_title}}", title).replace("{{template_time}}", inputTime)
				.replace("{{template_from}}", from).replace("{{template_content}}", content)
				.replace("{{imgsrc}}", thumb).replace("{{template_videotitle}}", videotitle);
		// With a null base URL, relative links in the page resolve against about:blank.
		mWebView.loadDataWithBaseURL(null, mTemplate, "text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		// The WebView cache, disk files included, is cleared before the superclass tears the
		// activity down.
		this.mWebView.clearCache(true);
		super.onDestroy();
	}

	public void saveFavCallBack() {
		Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_action_bar_back:
			this.finish();
			this.overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		case R.id.base_action_bar_right_option:
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.action_bar_comment:
			// The entity is null until content has loaded, and then the click does nothing; catid
			// and contentId must be numeric strings because Integer.valueOf parses them.
			ContentEntity entity = mControl.getContentEntity();
			if (entity != null) {
				Intent intent = new Intent(this, CommentListActivity.class);
				intent.putExtra("key_cat_id", Integer.valueOf(entity.getCatid()));
				intent.putExtra("key_news_id", Integer.valueOf(entity.getContentId()));
				intent.putExtra("key_news_url", entity.getUrl());
				startActivity(intent);
			}

			break;
		case R.id.fav_text_layout:
			// Toggles the options layer, then sends the favourite request through mControl;
			// saveFavCallBack shows the result.
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			mControl.saveFav();
			break;
		}
	}

}
