/*
 * The adapter works on a shared list of existing views rather than creating pages: instantiateItem
 * attaches the list's view to the pager, and destroyItem detaches it while keeping it in the list
 * for reuse.
 */
package com.pelnovia.media.levelone.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Page i is views.get(i); the pages are changed in place after a vote.
 */
public class VoteViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public VoteViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The view itself is the page key, so a page matches only its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		// The same instance is added each time, so a view must be detached before its page is
		// instantiated again.
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
