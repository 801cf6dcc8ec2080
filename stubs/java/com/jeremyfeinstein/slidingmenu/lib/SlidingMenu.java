package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Small stand-in for the SlidingMenu library: the menu lies behind, the content above; toggle
 * shows one or the other. Dragging right from the content's left edge opens the menu while the touch
 * mode above allows it; no sliding animation.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View content;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		menu = view;
		addView(view, 0);
	}

	public void setContent(View view) {
		content = view;
		addView(view);
		showContent();
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
		// Hides the content, unlike SlidingMenu, which slides it aside.
		content.setVisibility(View.GONE);
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** Which drags over the content open the menu: TOUCHMODE_MARGIN from the left edge (48dp), TOUCHMODE_NONE none. */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean edge = ev.getX() < 48 * getResources().getDisplayMetrics().density;
			// TOUCHMODE_FULLSCREEN opens nothing here, unlike SlidingMenu, where a drag anywhere
			// over the content opens the menu.
			downX = touchModeAbove == TOUCHMODE_MARGIN && edge && !isMenuShowing() ? ev.getX() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0
				&& ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			downX = -1;
			showMenu();
			return true;
		}
		return false;
	}
}
