package com.pelnovia.media.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds a carousel pager inside a list inside another pager: while the finger moves more sideways
 * than up or down, the enclosing views leave the touch to the carousel.
 */
public class MyLayout extends RelativeLayout {
	private ViewPager child_viewpager;
	private float downX;
	private float downY;

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChild_viewpager(ViewPager child_viewpager) {
		this.child_viewpager = child_viewpager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && child_viewpager != null
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
