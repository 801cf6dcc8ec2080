/*
 * Shares a title and link to one platform chosen by an int extra, then closes itself. Weibo gets a
 * web-page message plus an image built from CyanSdk's topic bitmap. QQ gets a parameter bundle
 * with an image URL. Weibo replies arrive through onNewIntent and onResponse, and QQ replies
 * through onActivityResult and BaseUiListener. Each handled outcome finishes the activity.
 */
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ShareActivity extends Activity implements IWeiboHandler.Response {
	/**
	 * Both IDs start null and are static, so they are shared by every instance. Callers set them
	 * before starting this activity.
	 */
	public static String WEIBO_APP_ID = null;
	public static String TECENT_APP_ID = null;

	private IWeiboAPI mWeiboAPI;
	private Tencent tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String imgUrl = intent.getStringExtra("imgUrl");
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		// Defaults to 0 when the extra is absent. CyanSdk.SharePlatform.getPlatformByVal maps the
		// number to a platform.
		int platformVal = intent.getIntExtra("platform", 0);
		CyanSdk.SharePlatform platform = CyanSdk.SharePlatform.getPlatformByVal(platformVal);
		if (platform == null) {
			finish();
		}
		// Weibo takes its image from the SDK's topic bitmap, while QQ uses the imgUrl extra.
		if (CyanSdk.SharePlatform.SINA_WEIBO.equals(platform)) {
			// 实例化接口
			mWeiboAPI = WeiboSDK.createWeiboAPI(this, WEIBO_APP_ID);
			// 把新浪微博应用注册到微博客户端中
			mWeiboAPI.registerApp();
			// 分享到新浪微博
			ShareWeibo(title, url, CyanSdk.getInstance(this).getShareTopicImg());

		}
		if (CyanSdk.SharePlatform.QQ.equals(platform)) {
			tencent = Tencent.createInstance(TECENT_APP_ID, this.getApplicationContext());
			ShareQQ(title, url, imgUrl);
		}
	}

	// 微博回调
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the reply as the current intent makes later getIntent calls return it.
		setIntent(intent);
		// 接收微博客户端返回的数据
		mWeiboAPI.responseListener(intent, this);
	}

	// 微博分享结果：0 成功，1 取消，2 失败
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only codes 0 to 2 finish the activity; any other code leaves it open.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "发送成功！！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 1:
			finish();
			break;
		case 2:
			Toast.makeText(this, baseResp.errMsg + ":失败！！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 进行分享新浪分享
	 */
	public void ShareWeibo(String title, String url, Bitmap icon) {
		WeiboMultiMessage weiboMsg = new WeiboMultiMessage();

		// icon must be non-null. The buffer starts at the bitmap's raw byte count, and quality 30
		// JPEG keeps the thumbnail small.
		ByteArrayOutputStream os = new ByteArrayOutputStream(icon.getByteCount());
		icon.compress(Bitmap.CompressFormat.JPEG, 30, os);

		// 初始化WebpageObject
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.actionUrl = url;// 分享的URL
		webpageObject.thumbData = os.toByteArray();// 缩略图
		webpageObject.title = title;// 标题
		// identify, description and actionUrl all carry the same url.
		webpageObject.identify = url; // 唯一标示,使用URL
		webpageObject.description = url;// 内容
		webpageObject.defaultText = title;// 默认文字描述

		// 初始化imageobject.
		ImageObject imageObj = new ImageObject();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The same bitmap is encoded again as PNG for the full image. PNG is lossless, so the
		// quality argument has no effect.
		icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imagedata = baos.toByteArray();
		imageObj.imageData = imagedata;

		// 用WebpageObject对象初始化一个WeiboMultiMessage消息结构
		weiboMsg.mediaObject = webpageObject;
		weiboMsg.imageObject = imageObj;
		// 初始化Request消息结构
		SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.multiMessage = weiboMsg;

		// 发送消息
		mWeiboAPI.sendRequest(this, req);
	}

	/**
	 * 进行QQ分享操作
	 */
	public void ShareQQ(String title, String url, String imgUrl) {
		final Bundle params = new Bundle();
		// Both keys receive the same url.
		params.putString("targetUrl", url);
		params.putString("url", url);
		params.putString("title", title);
		params.putString("imageUrl", imgUrl);
		// The site value is the prefix cyan joined to the QQ app ID.
		params.putString("site", "cyan"+TECENT_APP_ID);
		tencent.shareToQQ(this, params, new BaseUiListener());
	}

	/**
	 * Every callback finishes the activity. Only success and error show a toast first.
	 */
	private class BaseUiListener implements IUiListener {
		public void onComplete(JSONObject response) {
			showResult("分享成功");
			finish();
		}

		public void onError(UiError e) {
			showResult("分享失败：" + e.errorMessage);
			finish();
		}

		public void onCancel() {
			finish();
		}
	}

	private void showResult(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result so the Tencent listener can report it, then finishes whatever the
		// request code. In the Weibo flow tencent is null, so it only finishes.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		finish();
	}
}
