/*
 * Hosts a single ImageGridFragment that fills the activity's content area, and turns on strict
 * mode first.
 */
package com.pelnovia.media.levelone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.pelnovia.media.cache.Utils;

public class ImageGridActivity extends FragmentActivity {

    private static final String TAG = "ImageGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so any fragments restored inside super are already covered
        // by strict mode.
        Utils.enableStrictMode();
        super.onCreate(savedInstanceState);

		// After recreation, for example on rotation, the fragment manager restores the tagged
		// fragment itself, so a second copy is added only when none exists.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, new ImageGridFragment(), TAG);
			ft.commit();
		}
    }
}
