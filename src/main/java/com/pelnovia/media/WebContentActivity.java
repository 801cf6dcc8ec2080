/*
 * Shows one news item in a WebView and the actions around it. onResume loads the URL passed in the
 * launching intent, while getContentCallBack takes the entity held by mControl and renders it into
 * an HTML template using the saved font level. An options panel offers favorite, font size, share
 * and reply. Each action goes through mControl, and results arrive through saveFavCallBack,
 * postCallBack and getContentCallBack. The catId and newsId read in onCreate are the keys for both
 * posting comments and refetching content.
 */
package com.pelnovia.media;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;
import com.pelnovia.media.module.comment.CommentListActivity;
import com.pelnovia.media.module.setting.DialogActivity;
import com.pelnovia.media.util.ContentTempManager;

@SuppressLint({"JavascriptInterface", "NewApi"})
public class WebContentActivity extends BaseActivity<LevelTwoControl> implements OnClickListener {

	private static final String TAG = WebContentActivity.class.getSimpleName();

	// Request code used to start DialogActivity for the font choice; onActivityResult matches on
	// it to re-render the page.
	public static final int REQUEST_CODE_FONT = 1;

	private String newsId;

	private ImageView picActionBarOptionsImageView;

	private LinearLayout contentOptionLayout;

	private ImageView imageViewBack;
	private String commentNum;
	private WebView mWebView;

	private TextView textViewShare;

	private TextView textViewActionBarComment;

	private FrameLayout frameLayoutReply;

	private String catId;

	private EditText editTextReply;

	private ImageView imageViewReply;

	// Font levels stored under "font_key"; showContent maps 0..3 to the template classes
	// font1..font4, and 2 is the default when nothing is saved.
	public static final int FONT_SIZE_XBIG = 0;
	public static final int FONT_SIZE_BIG = 1;
	public static final int FONT_SIZE_NORMAL = 2;
	public static final int FONT_SIZE_SMALL = 3;
	ContentEntity contentEntity;
	private TextView textViewTextSize;
	private Intent intent;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_content_layout);
		mWebView = (WebView) findViewById(R.id.newsWebView);
		mWebView.setBackgroundColor(Color.WHITE);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setSupportZoom(false);
		mWebView.clearFocus();
		mWebView.clearView();
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.biz_news_detail_back);
		imageViewBack.setOnClickListener(this);
		picActionBarOptionsImageView = (ImageView) findViewById(R.id.base_action_bar_right_option);
		picActionBarOptionsImageView.setOnClickListener(this);
		picActionBarOptionsImageView.setBackgroundResource(R.drawable.base_action_bar_action_more);
		RelativeLayout relativeLayoutActionBar = (RelativeLayout) findViewById(R.id.base_action_bar);
		relativeLayoutActionBar.setBackgroundResource(R.drawable.biz_news_detaila_action_bar_bg);
		textViewActionBarComment = (TextView) findViewById(R.id.action_bar_comment);
		textViewActionBarComment.setBackgroundResource(R.drawable.biz_news_detailpage_comment);
		textViewActionBarComment.setTextColor(Color.WHITE);
		textViewActionBarComment.setVisibility(View.GONE);
		textViewActionBarComment.setOnClickListener(this);
		findViewById(R.id.base_action_bar_back_divider).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_actions).setVisibility(View.VISIBLE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		contentOptionLayout = (LinearLayout) findViewById(R.id.content_option_layout);
		// Touching the page hides both panels. Returning false lets the WebView still receive the
		// event for scrolling and taps. frameLayoutReply is only assigned further down, but the
		// listener runs on a later touch, after onCreate has finished.
		mWebView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentOptionLayout.setVisibility(View.GONE);
				frameLayoutReply.setVisibility(View.GONE);
				return false;
			}
		});
		TextView textViewFav = (TextView) findViewById(R.id.fav_text_layout);
		textViewFav.setOnClickListener(this);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		TextView textViewReply = (TextView) findViewById(R.id.reply_comment);
		textViewReply.setOnClickListener(this);
		frameLayoutReply = (FrameLayout) findViewById(R.id.comment_reply_content);
		frameLayoutReply.setOnClickListener(this);
		editTextReply = (EditText) findViewById(R.id.reply_edit);
		imageViewReply = (ImageView) findViewById(R.id.reply);
		imageViewReply.setOnClickListener(this);

		textViewShare = (TextView) findViewById(R.id.share_content);
		textViewShare.setOnClickListener(this);
		textViewTextSize = (TextView) findViewById(R.id.textsize_text);
		textViewTextSize.setOnClickListener(this);
		// These extras are the keys later passed to postComment and getContent; either may be null
		// if the intent lacks them.
		catId = getIntent().getStringExtra("key_cat_id");
		newsId = getIntent().getStringExtra("key_news_id");
	}

	@Override
	protected void onResume() {
		super.onResume();
		String url = getIntent().getStringExtra("url");
		// prepend a scheme only when the url has none
		if (url.contains("http://") || url.contains("https://"))
			mWebView.loadUrl(url);
		else
			mWebView.loadUrl("http://" + url);
	}

	/**
	 * 评论回调
	 */
	public void postCallBack(Bundle bundle) {
		// Resets the reply UI: it hides the panel, shows the mock edit again and dismisses the
		// keyboard. Only after that does it bump the count label.
		frameLayoutReply.setVisibility(View.GONE);
		Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
		editTextReply.clearFocus();
		findViewById(R.id.mock_reply_edit).setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextReply.getWindowToken(), 0);
		// The label is commentNum plus one, so "12" becomes "13跟帖". A null or non-numeric
		// commentNum throws NumberFormatException, which is caught, and the label keeps its old
		// text.
		try {
			int commentCount = Integer.valueOf(commentNum);
			commentCount++;
			textViewActionBarComment.setText(commentCount + "跟帖");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开分享
	 * 
	 **/
	private void openShare(ContentEntity entity) {
		// The text is built as a suffix ("... app name url share text") with a prefix of the
		// content. The prefix is sized so the whole stays under 120 characters.
		StringBuilder builder = new StringBuilder();
		builder.append("... " + getString(R.string.app_name)).append(" ").append(entity.getUrl()).append(" ").append(getString(R.string.share_text));
		// If the suffix is 50 characters, limit is 70 and a 200-character body is cut to its first
		// 69 characters, giving 119 in total. If the suffix is longer than 120, limit is negative,
		// Math.max yields 0 and no content is kept.
		int limit = 120 - builder.length();

		if (entity.getContent().length() >= limit) {
			builder.insert(0, entity.getContent().substring(0, Math.max(limit - 1, 0)));
		} else {
			builder.insert(0, entity.getContent());
		}

		// Plain-text ACTION_SEND wrapped in a chooser titled with this activity's title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	public void getContentCallBack() {
		// This local shadows the contentEntity field, which stays unassigned here.
		ContentEntity contentEntity = mControl.getContentEntity();
		textViewActionBarComment.setText(contentEntity.getCommentcount()+"跟帖");
		showContent(contentEntity);
	}

	private void showContent(ContentEntity contentEntity) {
		String body = contentEntity.getContent();
		// Strips inline pixel font sizes and turns span into p. It then deletes every occurrence
		// of "font", in text and markup alike, so the template's font class controls the size.
		body = body.replaceAll("font-size: \\d+px;", "");
		body = body.replace("span", "p");
		body = body.replace("font", "");
		String title = contentEntity.getTitle();
		String time = contentEntity.getInputTime();
		String from = contentEntity.getFrom();

		// The template carries the placeholders {{font}}, {{template_title}}, {{template_time}},
		// {{template_from}} and {{template_content}}.
		String html = ContentTempManager.getManager().getTemplate(this, "template.htm");
		
		// An unknown stored level hits default and leaves {{font}} unreplaced in the page.
		int fontLevel=yuekuappPreference.getInt("font_key", FONT_SIZE_NORMAL);
		switch (fontLevel) {
		case FONT_SIZE_XBIG:
			html = html.replace("{{font}}", "font1");
			break;
		case FONT_SIZE_BIG:
			html = html.replace("{{font}}", "font2");
			break;
		case FONT_SIZE_NORMAL:
			html = html.replace("{{font}}", "font3");
			break;
		case FONT_SIZE_SMALL:
			html = html.replace("{{font}}", "font4");
			break;
		default:
			break;
		}
		// String.replace throws on a null replacement, so title, time and from must all be
		// non-null.
		html = html.replace("{{template_title}}", title).replace("{{template_time}}", time).replace("{{template_from}}", from)
				.replace("{{template_content}}", body);

		// A null base URL makes the page load under about:blank, so relative links in the body
		// have no host to resolve against.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

	}

	@Override
	protected void onDestroy() {
		// Clears the memory and disk cache before the base class tears the activity down.
		mWebView.clearCache(true);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes here so the custom slide-out animation applies; super.onKeyDown still runs
		// afterwards.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void saveFavCallBack() {
		Toast.makeText(WebContentActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fav_text_layout:
			contentOptionLayout.setVisibility(View.GONE);
			mControl.saveFav();
			break;
		case R.id.textsize_text:
			intent = new Intent(this, DialogActivity.class);
			intent.putExtra("type", "font");
			startActivityForResult(intent, REQUEST_CODE_FONT);
			contentOptionLayout.setVisibility(View.GONE);
			break;
		case R.id.share_content:
			ContentEntity entity = mControl.getContentEntity();
			if (entity != null) {
				openShare(entity);
			}
			contentOptionLayout.setVisibility(View.GONE);
			break;
		// The two panels are toggled independently, so they can end up in opposite states.
		// showReply then always focuses the edit and toggles the keyboard.
		case R.id.reply_comment:
			if (frameLayoutReply.getVisibility() == View.VISIBLE) {
				frameLayoutReply.setVisibility(View.GONE);
			} else {
				frameLayoutReply.setVisibility(View.VISIBLE);
			}
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			showReply();
			break;
		case R.id.base_action_bar_back:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		case R.id.base_action_bar_right_option:
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.comment_reply_content:
			showReply();
			break;
		// Sends the raw text, even if it is empty; the outcome comes back through postCallBack.
		case R.id.reply:
			String replyStr = editTextReply.getText().toString();
			mControl.postComment(catId, newsId, replyStr);
			break;

		// Ignored until mControl holds an entity. Catid and content id must be numeric strings, or
		// Integer.valueOf throws.
		case R.id.action_bar_comment:
			ContentEntity newsEntity = mControl.getContentEntity();
			if (newsEntity == null) {
				return;
			}
			Intent intent = new Intent(this, CommentListActivity.class);
			intent.putExtra("key_cat_id", Integer.valueOf(newsEntity.getCatid()));
			intent.putExtra("key_news_id", Integer.valueOf(newsEntity.getContentId()));
			intent.putExtra("key_news_url", newsEntity.getUrl());
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any return from the font dialog triggers a refetch.
		switch (requestCode) {
		case REQUEST_CODE_FONT:
			calculateFontSize();
			break;

		default:
			break;
		}
	}

	// Each case writes back the level it just read, so the stored preference is left unchanged.
	// The effect comes from refetching content with catId and newsId, which makes showContent
	// apply the current level.
	public void calculateFontSize() {
		int fontLevel = yuekuappPreference.getInt("font_key", FONT_SIZE_NORMAL);
		switch (fontLevel) {
		case FONT_SIZE_XBIG:
			yuekuappPreference.putInt("font_key", FONT_SIZE_XBIG);
			break;
		case FONT_SIZE_BIG:
			yuekuappPreference.putInt("font_key", FONT_SIZE_BIG);
			break;
		case FONT_SIZE_NORMAL:
			yuekuappPreference.putInt("font_key", FONT_SIZE_NORMAL);
			break;
		case FONT_SIZE_SMALL:
			yuekuappPreference.putInt("font_key", FONT_SIZE_SMALL);
			break;
		default:
			break;
		}

		mControl.getContent(catId, newsId);
	}

	// Swaps the placeholder for the real edit and focuses it. toggleSoftInput flips the keyboard
	// state, so calling this while the keyboard is up hides it.
	private void showReply() {
		findViewById(R.id.mock_reply_edit).setVisibility(View.GONE);
		editTextReply.setVisibility(View.VISIBLE);
		editTextReply.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
