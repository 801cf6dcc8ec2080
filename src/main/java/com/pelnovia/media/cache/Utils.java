/*
 * Android version helpers: hasHoneycomb tests for API level 11 or later, and enableStrictMode
 * turns on log-only StrictMode policies on platforms that support them.
 */
package com.pelnovia.media.cache;

import android.os.Build;
import android.os.StrictMode;

public class Utils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Logs strict mode violations of the main thread and the VM (API 9+). */
	public static void enableStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
		}
	}
}
