package com.pelnovia.media;

/*
 * The purpose of this class is to enable or disable certain features depends on the build (debug or release)
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
