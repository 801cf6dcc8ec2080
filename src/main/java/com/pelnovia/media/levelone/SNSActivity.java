/*
 * Shows a forum page in a WebView and switches among three panels: loading, content and load
 * failure. onCreate sets up the WebView, scales its text by screen density, installs a client
 * whose callbacks call setVisiable, starts the load and then shows the loading panel. The panel
 * state is shared between onCreate and the asynchronous WebViewClient callbacks.
 */
package com.pelnovia.media.levelone;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.levelone.control.LevelOneControl;

/**
 * @Title: SNSActivity.java
 * 
 * @Description: 社区界面 
 */
public class SNSActivity extends BaseActivity<LevelOneControl> {

	/**
	 * These views are assigned in onCreate after loadUrl is called; the client callbacks read them
	 * later, once onCreate has returned.
	 */
	private WebView mWebView;
	private RelativeLayout contentLayout;
	private ViewGroup loadingLayout;
	private View loadingFailLayout;
	
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("aaa", "onCreate");
		setContentView(R.layout.activity_sns_layout);
		mWebView = (WebView)findViewById(R.id.web_view);
        /* 设置背景颜色 白色 */  
        mWebView.setBackgroundColor(Color.WHITE);  
        /* 设置编码格式 */  
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");  
        /* 设置是否支持缩放 */  
        mWebView.getSettings().setSupportZoom(false);  
        // Resets focus and any previous drawing before the first page loads; clearView is
        // deprecated but still clears the view.
        mWebView.clearFocus();
        mWebView.clearView();
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used even when they are expired, so the network is hit only when
        // nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
        WebSettings webSettings = mWebView.getSettings();
        // SINGLE_COLUMN makes the page reflow to the view width instead of scrolling sideways.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // Build.VERSION.SDK is the API level as a string, so it is parsed to compare with
        // VERSION_CODES.
        int version = Integer.parseInt(Build.VERSION.SDK);  
        // Text scale rises with density in steps; for example dpi 240 falls in the <=260 bucket
        // and gets textZoom 110 on API 14+, or TextSize.NORMAL on older devices.
        if (BaifenshuaiApplication.dpi <= 160) {
        	if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		mWebView.getSettings().setTextZoom(100);
        	}
        	else {
        		mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);  
        	}
        	
        }
        else if (BaifenshuaiApplication.dpi <= 260) {
        	if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		mWebView.getSettings().setTextZoom(110);
        	}
        	else {
        		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);  
        	}
        	
        }
        else if (BaifenshuaiApplication.dpi <= 340) {
        	if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		mWebView.getSettings().setTextZoom(120);
        	}
        	else {
        		mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);  
        	}
        	
        }
        else if (BaifenshuaiApplication.dpi <= 420) {
        	if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		mWebView.getSettings().setTextZoom(130);
        	}
        	else {
        		// On older devices this bucket uses LARGER, the same as the <=340 bucket, because
        		// TextSize has no step between LARGER and LARGEST.
        		mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);  
        	}
        }
        else {
        	if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		mWebView.getSettings().setTextZoom(140);
        	}
        	else {
        		mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);  
        	}
        }
        // Page callbacks drive the panel state: a finished load shows content unless the failure
        // panel is already visible.
        mWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public void onPageFinished(final WebView view, final String url) {
        		Log.d("aaa", "onPageFinished");
        		// A failed load also finishes: its failure view stays.
        		if (loadingFailLayout.getVisibility() != View.VISIBLE) {
        			setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
        		}
        	}
        	
        	@Override
        	public void onReceivedError(final WebView view, final int errorCode, final String description,
        			final String failingUrl) {
        		Log.d("aaa", "onReceivedError");
        		// The error callback may come before onPageFinished, and the visibility check in
        		// that callback then keeps the failure panel on screen.
        		setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
        	}
        });
		Log.d("aaa", "start load");
        // The load is asynchronous, so the fields below are assigned before any client callback
        // can read them.
        mWebView.loadUrl("http://forum.example/forum.php?forumlist=1&mobile=2");
        contentLayout = (RelativeLayout)findViewById(R.id.sns_layout);
        loadingLayout = (ViewGroup)findViewById(R.id.loading_layout);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        // The loading panel shows until the client reports that the page finished or failed.
        setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
		
	}

	/**
	 * Shows exactly one of the three panels and hides the other two; values are compared by
	 * identity, so any other value leaves visibility unchanged.
	 */
	public void setVisiable(final Enum visible) {
		if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		}
		else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		}
		else if (visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
			loadingFailLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}
	
}
