package com.sohu.cyan.android.sdk.exception;

/** Stand-in for the Changyan SDK's error: error_msg is the text shown to the user. */
public class CyanException extends Exception {
	public String error_msg;

	public CyanException(String msg) {
		super(msg);
		error_msg = msg;
	}
}
