package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's reply callbacks. */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse resp);
	}
}
