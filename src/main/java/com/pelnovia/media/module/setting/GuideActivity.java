/*
 * Displays the shared alert-dialog layout with no title bar. It attaches no handlers, so leaving
 * depends on the default back-key handling.
 */
package com.pelnovia.media.module.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.pelnovia.media.R;

public class GuideActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_alert_dialog_layout);
	}

}
