/*
 * The wrapper listener forwards every event and tracks the scroll state, so onPageComplete fires
 * once the pager is idle. It fires at once for a selection made while idle, and otherwise when
 * dragging or settling stops. The velocity setter writes the parent's private field by reflection.
 */
package com.pelnovia.media.launch.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * support-v4's ViewPager with a settable minimum fling velocity and a listener told when a newly
 * selected page has settled (onPageComplete).
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
		/** The selected page has stopped moving. */
		void onPageComplete(int position);
	}

	/**
	 * This is the last state the wrapper saw. It starts idle, so a jump made before any scroll
	 * counts as settled.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A fling slower than this does not turn the page. */
	public void setMinimumVelocity(int velocity) {
		try {
			// The field is looked up on the support class by its private name; if that fails, the
			// exception is printed and the default velocity stays.
			Field field = android.support.v4.view.ViewPager.class.getDeclaredField("mMinimumVelocity");
			field.setAccessible(true);
			field.setInt(this, velocity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
				if (scrollState == SCROLL_STATE_IDLE) {
					listener.onPageComplete(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				listener.onPageScrollStateChanged(state);
				// It fires for the current item on every return to idle, including after a drag
				// that snaps back to the same page.
				if (state == SCROLL_STATE_IDLE) {
					listener.onPageComplete(getCurrentItem());
				}
			}
		});
	}
}
