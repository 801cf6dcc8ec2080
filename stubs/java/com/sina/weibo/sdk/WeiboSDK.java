package com.sina.weibo.sdk;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * Plain stand-in for the Sina Weibo SDK: a request is handed to the Weibo client in an intent
 * (title, url, image), and the client's reply, always success (errCode 0), comes back to the
 * sending activity through onNewIntent.
 */
public class WeiboSDK {

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {
			public void registerApp() {
			}

			public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest req) {
				WebpageObject page = req.multiMessage.mediaObject;
				activity.startActivity(new Intent("stand-in.weibo.SHARE").putExtra("title", page.title)
						.putExtra("url", page.actionUrl).putExtra("image", req.multiMessage.imageObject.imageData));
				Intent reply = new Intent().putExtra("errCode", 0);
				new Handler(Looper.getMainLooper()).post(() -> new Instrumentation().callActivityOnNewIntent(activity, reply));
			}

			public void responseListener(Intent intent, IWeiboHandler.Response handler) {
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra("errCode", -1);
				handler.onResponse(resp);
			}
		};
	}
}
