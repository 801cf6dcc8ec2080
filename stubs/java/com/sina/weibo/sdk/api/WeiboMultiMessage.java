package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's message: a web page and a picture. */
public class WeiboMultiMessage {
	public WebpageObject mediaObject;
	public ImageObject imageObject;
}
