/*
 * Shows the album_detail layout in a title-less window; requestWindowFeature comes before
 * setContentView, the order Android requires for window features.
 */
package com.pelnovia.media.download.ui;

import android.os.Bundle;
import android.view.Window;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.BaseControl;
import com.pelnovia.media.R;

public class ContentActivity extends BaseActivity<BaseControl> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_detail);
	}

}
