/*
 * Names the string keys for user settings, upgrade details, a weather URL and the logged-in user's
 * profile fields in shared preferences. Keys must stay unique within one preferences file, and
 * renaming a string orphans values already stored.
 */
package com.pelnovia.media;

/**
 * SharePreference 用户存储的键值集合
 */
public class SharePreferenceKey {
	public final static String FONT_KEY = "font_key";
	public final static String PUSH_KEY = "push_key";

	/**
	 * The stored strings say update, not upgrade. Saved data follows the string, not the constant
	 * name.
	 */
	public final static String UPGRADE_VERSION = "update_version";
	public final static String UPGRADE_APPURL = "update_appurl";
	public final static String UPGRADE_DESCRIPTION = "update_description";
	
	public final static String WEATHER_URL = "weather_url";
	
	
	// Login user information
	public static final String USER_USERNAME = "username";
	public static final String USER_NICKNAME = "nickname";
	public static final String USER_GROUPNAME = "groupname";
	public static final String USER_PASSWORD = "password";
	public static final String USER_IMG = "img";
	public static final String USER_POINT = "point";

}
