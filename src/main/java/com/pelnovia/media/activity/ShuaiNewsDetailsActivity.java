/*
 * Shows one news item. The title comes from the key_news_name extra of the starting Intent, and
 * the body is requested from the control with the key_cat_id and key_news_id extras.
 * getContentCallBack then renders the control's content entity as HTML, so that entity must be
 * filled before the callback fires.
 */
package com.pelnovia.media.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;

/**
 * The 摔迷 news item's detail: its title and article.
 */
public class ShuaiNewsDetailsActivity extends BaseActivity<LevelTwoControl> {

	private WebView mWebView;

	/**
	 * The item's page URL (show_2014's url for catid 12), also its Changyan topic key.
	 */
	public static String getNewsURL(String newsId) {
		return "http://www.media-portal.example/show/12/" + newsId + ".html";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuai_news_details);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("key_news_name"));
		mWebView = (WebView) findViewById(R.id.newsWebView);
		mControl.getContent(getIntent().getStringExtra("key_cat_id"), getIntent().getStringExtra("key_news_id"));
	}

	public void getContentCallBack() {
		// With a null base URL, relative links and images in the HTML are not resolved against any
		// site.
		mWebView.loadDataWithBaseURL(null, mControl.getContentEntity().getContent(), "text/html", "UTF-8", null);
	}
}
