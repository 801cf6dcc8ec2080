package com.tencent.tauth;

/** Stand-in for the Tencent Open SDK's error: errorMessage is the text shown to the user. */
public class UiError {
	public String errorMessage;
}
