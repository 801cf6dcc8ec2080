/*
 * Holds the fixed API entry address and the login path as constants, exposed through static
 * getters.
 */
package com.pelnovia.media.api.common;

public class UrlManager {
	
	
	/**
	 * 请求API入口
	 */
	private static final String baseUrl =  "http://cms.example/index.php";
	
	
	/**
	 * 登录地址
	 */
	private static final String  loginUrl = "login.action";

	//获取基本地址
	public static String getBaseUrl() {
		return baseUrl;
	}
	
	//获取登录地址
	public static String getLoginUrl() {
		return loginUrl;
	}
}
