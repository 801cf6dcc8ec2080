/*
 * Reads and writes typed values in one private preferences file, which it gets through the
 * Application instance, so it can be constructed only after the Application's onCreate. Every put
 * opens its own editor and commits synchronously, throwing away commit's success flag. Several
 * puts in a row are therefore separate disk writes.
 */
package com.pelnovia.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的SharedPreferences文件，键见SharePreferenceKey。写入立即提交，后台线程随即可读。
 */
public class SharePreferenceWrap {

	public static final String PREFERENCE_NAME = "media_preference";

	private SharedPreferences preferences;

	public SharePreferenceWrap() {
		preferences = BaifenshuaiApplication.getInstance().getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
