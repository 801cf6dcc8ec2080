/*
 * Serves two dialogs, and the "type" extra decides which one appears. The value "font" shows four
 * radio rows, and OK saves the chosen size under "font_key". A missing or different value shows a
 * clear-cache question, and OK empties the ImageFetcher cache. Cancel and the back key both finish
 * without saving anything. setResult is never called. SettingActivity's onActivityResult ignores
 * the result code, so the settings screen refreshes whichever way the dialog closes.
 */
package com.pelnovia.media.module.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.module.setting.control.SettingControl;

/**
 * 弹出框：字号选择或清除缓存确认
 */
public class DialogActivity extends BaseActivity<SettingControl> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

	private Button ok,cancel;
	/**
	 * These values serve as the child indices of the rows in the font RadioGroup and also as the
	 * numbers saved under "font_key". SettingActivity reads the saved number back as 0 to 3, so
	 * the order must stay the same.
	 */
	public final static int FONT_SIZE_XBIG = 0;
	public final static int FONT_SIZE_BIG = 1;
	public final static int FONT_SIZE_NORMAL = 2;
	public final static int FONT_SIZE_SMALL = 3;
	/**
	 * Holds the pending choice. It is only written to preferences when OK is pressed.
	 */
	private int currentFontSize;
	RadioButton r1, r2, r3, r4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.base_alert_dialog_layout);

		String type = getIntent().getStringExtra("type");
		ok = (Button) findViewById(R.id.ok);
		cancel= (Button) findViewById(R.id.cancel);
		
		if(type != null && type.equals("font")){
			// The font group is taken as the first child of the content container. Each of its
			// rows is looked up for a text1 label and a radiobutton.
			RadioGroup fontGroup = (RadioGroup) ((ViewGroup) findViewById(R.id.dialog_content_container)).getChildAt(0);
			findViewById(R.id.dialog_content_container).setVisibility(View.VISIBLE);
			((TextView) fontGroup.getChildAt(FONT_SIZE_XBIG).findViewById(R.id.text1)).setText("特大字号");
			((TextView) fontGroup.getChildAt(FONT_SIZE_BIG).findViewById(R.id.text1)).setText("大字号");
			((TextView) fontGroup.getChildAt(FONT_SIZE_NORMAL).findViewById(R.id.text1)).setText("中字号");
			((TextView) fontGroup.getChildAt(FONT_SIZE_SMALL).findViewById(R.id.text1)).setText("小字号");
			r1 = (RadioButton) fontGroup.getChildAt(FONT_SIZE_XBIG).findViewById(R.id.radiobutton);
			r2 = (RadioButton) fontGroup.getChildAt(FONT_SIZE_BIG).findViewById(R.id.radiobutton);
			r3 = (RadioButton) fontGroup.getChildAt(FONT_SIZE_NORMAL).findViewById(R.id.radiobutton);
			r4 = (RadioButton) fontGroup.getChildAt(FONT_SIZE_SMALL).findViewById(R.id.radiobutton);
			r1.setOnCheckedChangeListener(this);
			r2.setOnCheckedChangeListener(this);
			r3.setOnCheckedChangeListener(this);
			r4.setOnCheckedChangeListener(this);
		
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					yuekuappPreference.putInt("font_key", currentFontSize);
					finish();
				}
			});
			// This runs after the listeners are attached, so the setChecked(true) inside it also
			// goes through onCheckedChanged and assigns the same size again.
			initCurrentFont();
		}else{
			((TextView) findViewById(R.id.dialog_title)).setText("确定要清除缓存吗?");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageFetcher.getInstance(DialogActivity.this).clearCache();
					finish();
				}
			});
		}
		cancel.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		r1.setChecked(false);
		r2.setChecked(false);
		r3.setChecked(false);
		r4.setChecked(false);
		if (r1 == buttonView) {
			currentFontSize = FONT_SIZE_XBIG;
		}else if (r2 == buttonView) {
			currentFontSize = FONT_SIZE_BIG;
		}else if (r3 == buttonView) {
			currentFontSize = FONT_SIZE_NORMAL;
		}else {
			currentFontSize = FONT_SIZE_SMALL;
		}
		buttonView.setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				finish();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initCurrentFont(){
		// NORMAL is used when nothing has been stored yet. A stored value outside 0 to 3 leaves
		// every button unchecked.
		currentFontSize = yuekuappPreference.getInt("font_key", FONT_SIZE_NORMAL);
		r1.setChecked(false);
		r2.setChecked(false);
		r3.setChecked(false);
		r4.setChecked(false);
		switch (currentFontSize) {
		case FONT_SIZE_XBIG:
			r1.setChecked(true);
			break;
		case FONT_SIZE_BIG:
			r2.setChecked(true);
			break;
		case FONT_SIZE_NORMAL:
			r3.setChecked(true);
			break;
		case FONT_SIZE_SMALL:
			r4.setChecked(true);
			break;
		}
		
	}
}
