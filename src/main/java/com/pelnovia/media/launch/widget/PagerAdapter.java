/*
 * Reporting POSITION_NONE for every page makes notifyDataSetChanged tear down and rebuild each
 * page instead of keeping it.
 */
package com.pelnovia.media.launch.widget;

/**
 * Adapter of the View-based ViewPager. The pages are recycled views, so every page is built again
 * (instantiateItem) when the data set changes.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
