/*
 * Shows an ad or sign-up page in a full-screen WebView without a title bar. The page is built
 * locally: a stored HTML template gets the caller's title and script link pasted in, then is
 * loaded as data. The intent must carry both extras before the activity starts. Any navigation the
 * page attempts is treated as a finished sign-up: a thank-you toast is shown and the activity
 * closes. The back button also destroys the WebView before finishing, with a slide-out transition.
 */
package com.pelnovia.media.module.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnovia.media.R;
import com.pelnovia.media.util.ContentTempManager;

public class AdActivity extends Activity implements View.OnClickListener{

	private ImageView imageViewBack;
	private WebView mWebView;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_ad_layout);
	        mWebView = (WebView) findViewById(R.id.newsWebView);	
	        mWebView.setBackgroundColor(Color.WHITE);
	        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	        mWebView.getSettings().setSupportZoom(false);
	        mWebView.clearFocus();
	        mWebView.clearView();
	        mWebView.setVisibility(View.VISIBLE);
	        mWebView.getSettings().setJavaScriptEnabled(true);
	        // Prefers cached resources and only goes to the network when nothing is cached.
	        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// webview滚动条不占空间
	        imageViewBack= (ImageView) findViewById(R.id.base_action_bar_back);
	        imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
	        imageViewBack.setOnClickListener(this);
	        
	        // 取传入的标题和广告脚本链接
	        Intent intent = getIntent();
	        String title = intent.getStringExtra("title");
	        // The link arrives HTML-escaped and with an {APP_PATH} placeholder; the placeholder
	        // gets the server root and &lt; / &gt; are turned back into angle brackets so the
	        // value becomes real markup in the template.
	        String jslink = intent.getStringExtra("jslink").replace("{APP_PATH}", "http://cms.example/").replace("&lt;", "<").replace("&gt;", ">");
	        
	        // 将数据和模板结合
	        String mTemplate = ContentTempManager.getManager().getTemplate(this, "adtemplate.htm");
	        // The title is HTML-encoded because it is shown as text, while the script link is
	        // inserted raw because it must run as markup.
	        mTemplate = mTemplate.replace("{{template_title}}", TextUtils.htmlEncode(title));
	        mTemplate = mTemplate.replace("{{jslink}}", jslink);
	        mWebView.setWebViewClient(viewClient);
	        // With a null base URL the template is loaded as plain data, so relative links in it
	        // have no server to resolve against.
	        mWebView.loadDataWithBaseURL(null, mTemplate, "text/html", "UTF-8",null);
	    }	 

    WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onLoadResource(WebView view, String url) {
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Toast.makeText(AdActivity.this, "报名成功,感谢你的参与", Toast.LENGTH_SHORT).show();
        	AdActivity.this.finish();
        	mWebView.destroy();
            return true;
        }
    };
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.base_action_bar_back:
			// The field is set in onCreate, so this only matters if a click arrives before setup
			// finished.
			if(mWebView != null){
				mWebView.destroy();
			}
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
		
	}
}
