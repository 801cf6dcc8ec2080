/*
 * Integer result codes from the comment submit call, plus the bundle key that carries a
 * non-failure code to the screen.
 */
package com.pelnovia.media.module.comment;

public class CommentResult {
	/**
	 * 发表成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 未登录
	 */
	public static final int LOGIN_OUT = 0;
	/**
	 * 错误码
	 */
	public static final int CODE_ERROR = -1;
	/**
	 * 参数错误
	 */
	public static final int PARAMS_ERROR = -2;
	/**
	 * 内容为空
	 */
	public static final int CONTENT_NULL = -3;
	
	/**
	 * Bundle keys for comment callbacks.
	 */
	public static class CommentBundleParames{
		public static final String BUNDLE_SUBMIT_RESULT = "postResult";
	}
}
