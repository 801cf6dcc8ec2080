package com.pelnovia.media.widget.plistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for a refresh when pulled down at its top and for more rows when
 * scrolled to its end.
 */
public class PListView extends ListView implements AbsListView.OnScrollListener {

	public interface PListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private PListViewListener mListener;
	private boolean mPullRefresh, mPullLoad, mRefreshing, mLoading;
	private float mDownY;

	public PListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPListViewListener(PListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
	}

	public void stopRefresh() {
		mRefreshing = false;
	}

	public void stopLoadMore() {
		mLoading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mPullRefresh && !mRefreshing && mListener != null
				&& getFirstVisiblePosition() == 0 && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
			mRefreshing = true;
			mListener.onRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mPullLoad && !mLoading && mListener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoading = true;
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
