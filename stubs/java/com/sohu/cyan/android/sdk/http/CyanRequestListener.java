package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/** Stand-in for the Changyan SDK's answer callback, called on the main thread. */
public interface CyanRequestListener<T> {
	void onRequestSucceeded(T resp);

	void onRequestFailed(CyanException e);
}
