package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for the player library's check of its native decoders: the players here are built on
 * android.widget.VideoView, so there is nothing to check and playback may always start.
 */
public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
