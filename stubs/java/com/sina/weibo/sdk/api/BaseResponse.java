package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's reply: errCode 0 sent, 1 cancelled, 2 failed (errMsg says why). */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
