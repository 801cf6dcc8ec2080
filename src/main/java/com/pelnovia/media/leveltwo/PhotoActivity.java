/*
 * Shows one image full screen: the URL from the "image" extra is loaded by the shared ImageFetcher
 * into an ImageView that is the activity's whole content.
 */
package com.pelnovia.media.leveltwo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnovia.media.cache.ImageFetcher;

public class PhotoActivity extends FragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String img = getIntent().getStringExtra("image");

		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(iv);
		ImageFetcher.getInstance(this).loadImage(img, iv);
	}

}
