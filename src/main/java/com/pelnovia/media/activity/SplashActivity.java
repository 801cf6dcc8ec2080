/*
 * Shows the app logo across the whole window with no title bar. After 1500 ms it opens
 * ContainerSlidActivity with a slide-in animation and finishes itself, so Back does not return to
 * the splash.
 */
package com.pelnovia.media.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.pelnovia.media.R;
import com.pelnovia.media.container.ContainerSlidActivity;

/**
 * 闪屏：显示片刻后进入主界面
 */
public class SplashActivity extends Activity {

	private static final long SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.app_logo);
		setContentView(splash);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, ContainerSlidActivity.class));
				// Must follow startActivity so that it applies to that transition.
				overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
				finish();
			}
		}, SPLASH_TIME);
	}
}
