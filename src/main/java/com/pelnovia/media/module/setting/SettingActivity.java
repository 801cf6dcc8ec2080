/*
 * Settings screen with several jobs. It shows the image-cache size in MB and the saved font label,
 * and it holds the push switch. It also opens DialogActivity for font choice or cache clearing,
 * and opens the guide, feedback and about screens. The two dialogs are started with separate
 * request codes, so onActivityResult knows which control update to run when one closes. The push
 * switch is saved under PUSH_KEY and starts or stops PushService as it changes.
 */
package com.pelnovia.media.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceKey;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.module.push.service.PushService;
import com.pelnovia.media.module.setting.control.SettingControl;

import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity<SettingControl> implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener{
	private static final String TAG = SettingActivity.class.getSimpleName();
	/**
	 * These request codes are the only way onActivityResult can tell which dialog has returned.
	 */
	public final static int REQUEST_CODE_CACHE = 0;
	public final static int REQUEST_CODE_FONT = 1;
	/**
	 * These mirror DialogActivity's constants, but calculateFontSize switches on the literals 0 to
	 * 3. Both places must stay in step with the values saved under "font_key".
	 */
	public static int 	FONT_SIZE_XBIG = 0;
	public static int 	FONT_SIZE_BIG = 1;
	public static int 	FONT_SIZE_NORMAL = 2;
	public static int 	FONT_SIZE_SMALL = 3;
	
	TextView textViewActionBarTitle;
	ImageView imageViewBack;
	
	CheckBox switchPush;
	TextView cacheSize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_layout);
		
		textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
		textViewActionBarTitle.setText("设置");
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		
		initItemSetting();
		calculateCacheSize();
		calculateFontSize();
	}

	private void initItemSetting() {
		cacheSize=(TextView)findViewById(R.id.cache_size);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.fresh_guide).setOnClickListener(this);
		findViewById(R.id.feed_back).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.text_size).setOnClickListener(this);
		
		switchPush = (CheckBox) findViewById(R.id.switch_push);
		// The switch defaults to on when nothing is stored. It is set before the listener is
		// attached, so restoring the state at startup neither writes the preference nor starts or
		// stops the service.
		switchPush.setChecked(yuekuappPreference.getBoolean(SharePreferenceKey.PUSH_KEY, true));
		// Tapping anywhere on the row clicks the checkbox. That click toggles it and goes through
		// onCheckedChanged, just as a direct tap would.
		findViewById(R.id.push_zone).setOnClickListener(this);
		switchPush.setOnCheckedChangeListener(this);
	}
	
	public void calculateCacheSize(){
		// The value is divided by 1024 twice and shown with two decimals. For example, 3145728
		// becomes "3.00MB", 1572864 becomes "1.50MB", and 0 becomes "0.00MB".
		double size = ImageFetcher.getInstance(this).readCacheSize();
		double totalSize4MB = size/1024/1024;
		
		
        DecimalFormat df = new DecimalFormat("0.00");
        cacheSize.setText(df.format(totalSize4MB)+"MB");
        Log.d(TAG, "size= "+size);
	}
	
	public void calculateFontSize(){
		TextView fontTV = (TextView) findViewById(R.id.size);
		// With nothing stored this falls back to NORMAL, which shows "中字号". A value outside 0 to 3
		// matches no case and leaves the label as it is.
		int size = yuekuappPreference.getInt("font_key", FONT_SIZE_NORMAL);
		switch (size) {
		case 0:
			fontTV.setText("特大字号");
			break;
		case 1:
			fontTV.setText("大字号");
			break;
		case 2:
			fontTV.setText("中字号");
			break;
		case 3:
			fontTV.setText("小字号");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.text_size:
			intent = new Intent(SettingActivity.this, DialogActivity.class);
			intent.putExtra("type", "font");
			startActivityForResult(intent, REQUEST_CODE_FONT);
			break;
		case R.id.push_zone:
			switchPush.performClick();
			break;
		case R.id.clear_cache:
			// No "type" extra is added here, so DialogActivity shows the clear-cache confirmation
			// instead of the font choice.
			intent = new Intent(SettingActivity.this, DialogActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CACHE);
			break;
		case R.id.fresh_guide:
			intent = new Intent(SettingActivity.this, GuideActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
			break;
		case R.id.feed_back:
			intent = new Intent(SettingActivity.this, FeedBackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
			break;
		case R.id.about:
			intent = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
			break;
		case R.id.base_action_bar_back :
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult  requestCode="+requestCode+",resultCode="+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CACHE:
			mControl.updateCacheSize();
			break;
		case REQUEST_CODE_FONT:
			mControl.updateFontSize();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The preference is written before the service is started or stopped, so the saved flag
		// matches the switch even if that service call fails.
		yuekuappPreference.putBoolean(SharePreferenceKey.PUSH_KEY, isChecked);
		if (isChecked) {
			PushService.actionStart(getApplicationContext());
		} else {
			stopService(new Intent(this, PushService.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isContinue = true;
		// The back key is handled like the header back arrow, finishing with the same slide-out
		// animation, and the event is reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			isContinue = true;
		}else{
			isContinue = super.onKeyDown(keyCode, event);
		}
		
		return isContinue;
	}
}
