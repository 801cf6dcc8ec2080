package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's web page object. */
public class WebpageObject {
	public String actionUrl;
	public String title;
	public String identify;
	public String description;
	public String defaultText;
	public byte[] thumbData;
}
