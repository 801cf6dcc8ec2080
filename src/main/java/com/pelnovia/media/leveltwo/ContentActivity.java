/*
 * Displays one article in a WebView, with comment, favourite, share, reply and font-size actions
 * around it. onCreate wires the views, and getData asks the controller for the article by the
 * category and news ids from the intent. The controller answers through getContentCallBack, which
 * fills an HTML template and loads it. After the page has loaded, injected script routes image
 * taps through the "imagelistner" bridge to PhotoActivity. The controller also holds the loaded
 * ContentEntity that the comment, share and favourite actions read, and it reports results through
 * postCallBack and saveFavCallBack.
 */
package com.pelnovia.media.leveltwo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.pelnovia.media.module.setting.DialogActivity;
import com.pelnovia.media.util.ContentTempManager;

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class ContentActivity extends BaseActivity<LevelTwoControl>
		implements View.OnClickListener {

	private static final String TAG = ContentActivity.class.getSimpleName();
	private WebView mWebView;

	private ImageView imageViewBack;
	private ImageView picActionBarOptionsImageView;
	private TextView textViewActionBarComment;
	private TextView textViewTextSize;
	private LinearLayout contentOptionLayout;
	private TextView textViewShare;
	private Intent intent;
	private ImageView imageViewReply;
	private EditText editTextReply;
	private String catId;
	private String newsId;
	private String commentNum;
	private FrameLayout frameLayoutReply;
	private String from;
	
	public static final int REQUEST_CODE_FONT = 1;
	// Font indexes 0 to 3 are stored under the "font_key" preference and select template classes
	// font1 to font4. The default, FONT_SIZE_NORMAL, therefore renders as font3.
	public static int FONT_SIZE_XBIG = 0;
	public static int FONT_SIZE_BIG = 1;
	public static int FONT_SIZE_NORMAL = 2;
	public static int FONT_SIZE_SMALL = 3;

	ContentEntity contentEntity;
	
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
		// Pages are served from cache when available, and the network is used only otherwise.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Exposes openImage to page script as window.imagelistner, the name the script in
		// addImageClickListener calls.
		mWebView.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistner");
		mWebView.setWebViewClient(new MyWebViewClient());
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.biz_news_detail_back);
		imageViewBack.setOnClickListener(this);

		picActionBarOptionsImageView = (ImageView) findViewById(R.id.base_action_bar_right_option);
		picActionBarOptionsImageView.setOnClickListener(this);
		picActionBarOptionsImageView
				.setBackgroundResource(R.drawable.base_action_bar_action_more);

		((RelativeLayout) findViewById(R.id.base_action_bar))
				.setBackgroundResource(R.drawable.biz_news_detaila_action_bar_bg);
		textViewActionBarComment = (TextView) findViewById(R.id.action_bar_comment);
		textViewActionBarComment
				.setBackgroundResource(R.drawable.biz_news_detailpage_comment);
		textViewActionBarComment.setTextColor(Color.WHITE);
		textViewActionBarComment.setOnClickListener(this);
		findViewById(R.id.base_action_bar_back_divider).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_actions).setVisibility(View.VISIBLE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		contentOptionLayout = (LinearLayout) findViewById(R.id.content_option_layout);
		
		// Any touch on the article collapses the options menu and the reply box; returning false
		// lets the WebView still handle the touch and scroll.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentOptionLayout.setVisibility(View.GONE);
				frameLayoutReply.setVisibility(View.GONE);
				return false;
			}
		});
		
		TextView textViewTieFollow = (TextView) findViewById(R.id.fav_text_layout);
		textViewTieFollow.setOnClickListener(this);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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
		getData();
	}

	private void getData() {
		Intent intent = getIntent();
		catId = intent.getExtras().getString("key_cat_id");
		newsId = intent.getExtras().getString("key_news_id");
		// The comment count arrives as a string and is shown only when present; postCallBack later
		// parses this same value.
		commentNum = intent.getStringExtra("key_news_coment_num");
		from = intent.getStringExtra("key_from");
		if(commentNum != null){
			textViewActionBarComment.setText(commentNum + "跟帖");			
		}
		// The result arrives later through getContentCallBack.
		mControl.getContent(catId, newsId);
		Log.d(TAG, "catId="+catId+",newsId="+newsId);
	}
	
	public void postCallBack(Bundle bundle){
		frameLayoutReply.setVisibility(View.GONE);
		Toast.makeText(ContentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
		editTextReply.clearFocus();
		findViewById(R.id.mock_reply_edit).setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(editTextReply.getWindowToken(), 0);
    	try{
    		// Counts up from the value passed in the intent. If that value was null or not a
    		// number, Integer.valueOf throws, the exception is printed and the label keeps its
    		// text.
    		int incomment = Integer.valueOf(commentNum);
        	incomment++;
        	textViewActionBarComment.setText(incomment + "跟帖");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The default returns false, so links open inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Images exist in the DOM only once the page has loaded, so the click handlers are
			// attached here.
			addImageClickListener();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
	
	private void openShare(ContentEntity contentEntity) {
			StringBuilder str = new StringBuilder();
			str.append("... " + getString(R.string.app_name))
					.append(" ")
					.append(contentEntity.getUrl())
					.append(" ")
					.append(getString(R.string.share_text));
			// Keeps the shared text near 120 characters: the trailer of "... ", app name, URL and
			// share text is built first, and the article text gets what remains. With a
			// 50-character trailer, len is 70, a 200-character article is cut to its first 69
			// characters, and the message is 119 long; a 60-character article is kept whole. If
			// the trailer alone reaches 121 characters, Math.max holds the cut at 0 and only the
			// trailer is sent.
			int len = 120 - str.length();
			String content = contentEntity.getContent();
			if (content.length() >= len) {
				content = content.substring(0, Math.max(len - 1, 0));
				str.insert(0, content);
			} else {
				str.insert(0, contentEntity.getContent());
			}
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, str.toString());
			startActivity(Intent.createChooser(intent, getTitle()));
	}

	public void getContentCallBack() {
		ContentEntity contentEntity = mControl.getContentEntity();
		// The action-bar count is replaced by the count in the loaded entity.
		textViewActionBarComment.setText(contentEntity
				.getCommentcount() + "跟帖");
		showContent(contentEntity);
	}
	
	private void showContent(ContentEntity contentEntity) {
		// Inline declarations such as "font-size: 14px;" are removed, every "span" becomes "p",
		// and every "font" substring is deleted, so the template's font class governs the text
		// size.
		String content = contentEntity.getContent()
				.replaceAll("font-size: \\d+px;", "")
				.replace("span", "p").replace("font", "");
		String title = contentEntity.getTitle();
		String time = contentEntity.getInputTime();
		String from = contentEntity.getFrom();
		String src = ContentTempManager.getManager().getTemplate(
				this, "template.htm");
		int index = yuekuappPreference.getInt("font_key",
				ContentActivity.FONT_SIZE_NORMAL);
		// An index outside 0 to 3 leaves the {{font}} placeholder untouched.
		switch (index) {
		case 0:
			src = src.replace("{{font}}", "font1");
			break;
		case 1:
			src = src.replace("{{font}}", "font2");
			break;
		case 2:
			src = src.replace("{{font}}", "font3");
			break;
		case 3:
			src = src.replace("{{font}}", "font4");
			break;
		}
		src = src.replace("{{template_title}}", title)
				.replace("{{template_time}}", time)
				.replace("{{template_from}}", from)
				.replace("{{template_content}}", content);
		// The page is loaded from the filled template string in UTF-8 rather than from a URL, so
		// it has no base URL of its own.
		mWebView.loadDataWithBaseURL(null, src, "text/html", "UTF-8", null);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the WebView's cache, disk files included, while the WebView still exists and
		// before the activity is torn down.
		mWebView.clearCache(true);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the page with the same slide-out animation as the action-bar back button,
		// and the key still goes on to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void saveFavCallBack(){
		Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_action_bar_back:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		case R.id.base_action_bar_right_option:
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout
						.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.action_bar_comment:
			ContentEntity entity = mControl.getContentEntity();
			if (entity != null) {
				Intent intent = new Intent(ContentActivity.this,
						CommentListActivity.class);
				// The comment list receives both ids converted with Integer.valueOf, plus the
				// article URL.
				intent.putExtra("key_cat_id", Integer.valueOf(entity.getCatid()));
				intent.putExtra("key_news_id",
						Integer.valueOf(entity.getContentId()));
				intent.putExtra("key_news_url", entity.getUrl());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
			}
			break;
		case R.id.fav_text_layout:
			contentOptionLayout.setVisibility(View.GONE);
			// The controller reports success through saveFavCallBack.
			mControl.saveFav();
			break;
		case R.id.reply_comment:
			// Reply toggles the reply box and the options menu independently of each other, and
			// showReply then focuses the edit field and toggles the keyboard in every case.
			if(frameLayoutReply.getVisibility() == View.VISIBLE){
				frameLayoutReply.setVisibility(View.GONE);
			}else {
				frameLayoutReply.setVisibility(View.VISIBLE);
			}
			if(contentOptionLayout.getVisibility() == View.VISIBLE){
				contentOptionLayout.setVisibility(View.GONE);
			}else{
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			showReply();
			break;
		case R.id.comment_reply_content:
			showReply();
			break;
		case R.id.reply:
			// Sends whatever text is typed, even when empty; success comes back through
			// postCallBack, which hides the box and the keyboard.
			String replyStr = editTextReply.getText().toString();
			mControl.postComment(catId, newsId, replyStr);
			break;
		case R.id.share_content:
			// Sharing needs the loaded entity; before getContentCallBack has run, this case only
			// closes the menu.
			if (mControl.getContentEntity() != null) {
				openShare(mControl.getContentEntity());
			}
			contentOptionLayout.setVisibility(View.GONE);
			break;
		case R.id.textsize_text:
			intent = new Intent(ContentActivity.this,
					DialogActivity.class);
			intent.putExtra("type", "font");
			// The font is chosen in DialogActivity, and its result is handled in onActivityResult.
			startActivityForResult(intent, REQUEST_CODE_FONT);
			contentOptionLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The result code and data are ignored, so the article is re-rendered even when the dialog
		// was cancelled.
		case REQUEST_CODE_FONT:
			calculateFontSize();
			break;
		}
	}

	// Writes back only a value in the range 0 to 3 that it just read, so the stored index does not
	// change. It then refetches the article, so showContent renders with the current "font_key".
	public void calculateFontSize() {
		int index = yuekuappPreference.getInt("font_key",
				FONT_SIZE_NORMAL);
		switch (index) {
		case 0:
			yuekuappPreference.putInt("font_key", 0);
			break;
		case 1:
			yuekuappPreference.putInt("font_key", 1);
			break;
		case 2:
			yuekuappPreference.putInt("font_key", 2);
			break;
		case 3:
			yuekuappPreference.putInt("font_key", 3);
			break;
		default:
			break;
		}
		mControl.getContent(catId, newsId);
	}
	
	private void showReply(){
		// Swaps the placeholder field for the real edit field.
		findViewById(R.id.mock_reply_edit).setVisibility(View.GONE);
		editTextReply.setVisibility(View.VISIBLE);
		editTextReply.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
    	imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// Runs as a javascript: URL inside the loaded page, which is why it waits for onPageFinished;
	// images added to the page later get no handler.
	private void addImageClickListener() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		mWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++) " + " {"
				+ "    objs[i].onclick=function() " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }" + "}" + "})()");
	}

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Log.d(TAG, "img="+img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, PhotoActivity.class);
			context.startActivity(intent);
		}

	}
}
