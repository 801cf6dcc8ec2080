package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Plain stand-in for the Tencent Open SDK: a share is handed to the QQ client in an intent
 * carrying the share bundle, and the listener hears success (onComplete) on the main thread.
 */
public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		activity.startActivity(new Intent("stand-in.qq.SHARE").putExtras(params));
		// Reports success at once, unlike the Tencent SDK, which answers only through
		// onActivityResult.
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
	}

	/** The stand-in QQ client returns no result, so there is nothing to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
