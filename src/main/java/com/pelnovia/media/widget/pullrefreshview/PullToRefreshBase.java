package com.pelnovia.media.widget.pullrefreshview;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnovia.media.Constant;
import com.pelnovia.media.util.DensityUtils;

/**
 * A vertical layout with a text header above the refreshable view. Pulling down past a threshold
 * while the view is at its top starts a refresh (onPullDownToRefresh); subclasses call onPullUp()
 * when the end of their content is reached (onPullUpToRefresh).
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	public interface OnRootViewTouchEventListener {
		void onBeforeRootViewTouch(MotionEvent ev);
	}

	/** Last refresh time by owner class name, shared by all lists. */
	private static final Map<String, Long> PULL_TIMES = new HashMap<String, Long>();

	private TextView mHeader;
	private String mState = "";
	private String mOwnerKey;
	private OnRefreshListener2 mOnRefreshListener;
	private OnRootViewTouchEventListener mOnRootViewTouchEventListener;
	private boolean mRefreshing;
	private boolean mPullToRefreshEnabled = true;
	private float mDownY = -1;
	private int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mThreshold = DensityUtils.dip2pix(context, 60);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dip2pix(context, 10);
		mHeader.setPadding(0, padding, 0, padding);
		mHeader.setVisibility(GONE);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** Whether the refreshable view shows its top, so that a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRootViewTouchEventListener(OnRootViewTouchEventListener listener) {
		mOnRootViewTouchEventListener = listener;
	}

	/** Whether pulling (down at the top, up at the end) triggers the listener. */
	public void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Shows the header refreshing and calls onPullDownToRefresh. */
	public void setRefreshing() {
		mRefreshing = true;
		showHeader("正在刷新...");
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	/** Records now as the owner's last refresh; the header label shows it. */
	public void updatePullTimeLable(Object owner) {
		mOwnerKey = owner.getClass().getName();
		PULL_TIMES.put(mOwnerKey, System.currentTimeMillis());
		setHeaderText(mState);
	}

	protected void onPullUp() {
		if (mPullToRefreshEnabled && mOnRefreshListener != null) {
			mOnRefreshListener.onPullUpToRefresh();
		}
	}

	private void showHeader(String state) {
		setHeaderText(state);
		mHeader.setVisibility(VISIBLE);
	}

	private void setHeaderText(String state) {
		mState = state;
		Long time = mOwnerKey == null ? null : PULL_TIMES.get(mOwnerKey);
		mHeader.setText(time == null ? state : state + "\n最后更新: " + Constant.SDF6.format(new Date(time)));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mOnRootViewTouchEventListener != null) {
			mOnRootViewTouchEventListener.onBeforeRootViewTouch(ev);
		}
		if (mPullToRefreshEnabled && !mRefreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = isReadyForPullDown() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// a pull once started goes on while the header, appearing, moves the list under the finger
				if (mDownY < 0 && isReadyForPullDown()) {
					mDownY = ev.getY();
				}
				if (mDownY >= 0 && ev.getY() > mDownY) {
					showHeader(ev.getY() - mDownY > mThreshold ? "松开刷新" : "下拉刷新");
				} else {
					mHeader.setVisibility(GONE);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && ev.getY() - mDownY > mThreshold) {
					setRefreshing();
				} else {
					mHeader.setVisibility(GONE);
				}
				mDownY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				mHeader.setVisibility(GONE);
				mDownY = -1;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
