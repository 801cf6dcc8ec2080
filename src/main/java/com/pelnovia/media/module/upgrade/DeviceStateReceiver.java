/*
 * Receives broadcasts and, only for the APPLY_NIGHTLY_UPLOAD action that Updater attaches to its
 * download request, has a new Updater install the cached file.
 */
package com.pelnovia.media.module.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceStateReceiver extends BroadcastReceiver {

    private final static String THIS_FILE = "Device State";
	public final static String APPLY_NIGHTLY_UPLOAD = "com.csipsimple.action.APPLY_NIGHTLY";

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();

		if (APPLY_NIGHTLY_UPLOAD.equals(intentAction)) {
			Updater updater = new Updater(context);
			updater.applyUpdate(intent);
		}
	}

}
