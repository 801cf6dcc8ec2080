package io.vov.vitamio.widget;

import android.content.Context;

/**
 * Stand-in for the portrait player's controller: the same controller with its full-screen switch.
 */
public class MediaControllerPortrait extends MediaController {

	public MediaControllerPortrait(Context context) {
		super(context);
	}
}
