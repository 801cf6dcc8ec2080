/*
 * Checks that ThemeSettingsHelper.setTextViewColor, given a framework colour resource id, gives
 * the TextView that resource's colour.
 */
package com.pelnovia.media.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsHelperTest {

	@Test
	public void aFrameworkColorIsSetAsItIs() {
		Context context = RuntimeEnvironment.getApplication();
		TextView view = new TextView(context);
		// The expected value is resolved from the same resources, so the test holds whatever
		// colour holo_red_dark maps to.
		ThemeSettingsHelper.setTextViewColor(context, view, android.R.color.holo_red_dark);
		assertEquals(context.getResources().getColor(android.R.color.holo_red_dark), view.getCurrentTextColor());
	}
}
