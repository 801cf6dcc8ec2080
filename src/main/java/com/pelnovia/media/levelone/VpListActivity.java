/*
 * Activity bound to LevelOneControl that only forwards onCreate to BaseActivity; its callback
 * method is empty and LOAD_PAGE_COUNT is a public constant of 3.
 */
package com.pelnovia.media.levelone;

import android.os.Bundle;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.levelone.control.LevelOneControl;

public class VpListActivity extends BaseActivity<LevelOneControl> {
	private static final String TAG = VpListActivity.class.getSimpleName();
	public static final int LOAD_PAGE_COUNT = 3;

	public void showChannelHead2UICallBack() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
