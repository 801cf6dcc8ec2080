package com.sohu.cyan.android.sdk.api;

/** Stand-in for the Changyan SDK's settings object; the app passes a default one. */
public class Config {
}
