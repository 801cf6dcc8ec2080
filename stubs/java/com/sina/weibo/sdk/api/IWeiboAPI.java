package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Sina Weibo SDK's API object (made by WeiboSDK.createWeiboAPI). */
public interface IWeiboAPI {
	void registerApp();

	void sendRequest(Activity activity, SendMultiMessageToWeiboRequest req);

	/** Reads the Weibo client's reply from the intent and hands it to the handler. */
	void responseListener(Intent intent, IWeiboHandler.Response handler);
}
