package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Small stand-in for the SlidingMenu library: the menu lies behind, the content above; toggle
 * shows one or the other. No sliding animation or touch dragging.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View content;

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

	/** Which touches above open the menu; this stand-in opens it by toggle only. */
	public void setTouchModeAbove(int mode) {
	}
}
