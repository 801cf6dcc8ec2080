/*
 * Screen that only shows activity_tie_layout; it does nothing beyond what BaseActivity does in
 * onCreate.
 */
package com.pelnovia.media.levelone;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;

/**
 * @Title: TieActivity.java
 */
@SuppressLint("JavascriptInterface") 
public class TieActivity extends BaseActivity<LevelTwoControl> {

	ContentEntity contentEntity;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All content comes from the layout resource, and no data is bound from code.
		setContentView(R.layout.activity_tie_layout);
	}
}
