package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's picture object: the encoded image. */
public class ImageObject {
	public byte[] imageData;
}
