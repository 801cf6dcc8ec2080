/*
 * A progress dialog that the Back key cannot dismiss and that consumes every touch event it
 * receives.
 */
package com.pelnovia.media.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * @description 屏蔽返回键和触摸事件的进度对话框
 * 
 */
public class CustomerProgressDialog extends ProgressDialog {

	public CustomerProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomerProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks Back as handled, so the default cancel never runs; other keys reach
		// ProgressDialog.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
}
