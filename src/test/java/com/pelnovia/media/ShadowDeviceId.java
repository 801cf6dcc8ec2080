package com.pelnovia.media;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** Host shadow: the device has an ANDROID_ID, as every device does (Robolectric's own settings leave it unset). */
@Implements(Settings.Secure.class)
public class ShadowDeviceId extends ShadowSettings.ShadowSecure {

	private static final String ANDROID_ID = "7c2e9b4f1a6d8035";

	@Implementation
	protected static String getString(ContentResolver cr, String name) {
		String value = ShadowSettings.ShadowSecure.getString(cr, name);
		return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
	}
}
