package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for the Umeng analytics SDK: the app reports screen resumes and pauses to it;
 * here nothing is recorded or sent.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
