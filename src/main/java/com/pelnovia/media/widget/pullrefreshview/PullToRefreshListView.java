package com.pelnovia.media.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. Showing the last data row calls onPullUpToRefresh (once
 * each time the end comes into view); a scroll listener set on the inner ListView still gets
 * every call.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	private InnerListView mListView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new InnerListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public ListView getRefreshableView() {
		return mListView;
	}

	/** Adds the footer once; adding a view that is already a footer leaves it there once. */
	public void addFooterView(View v) {
		mListView.removeFooterView(v);
		mListView.addFooterView(v);
	}

	public void removeFooterView(View v) {
		mListView.removeFooterView(v);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
	}

	private class InnerListView extends ListView implements AbsListView.OnScrollListener {
		private OnScrollListener mScrollListener;
		private boolean mAtEnd;

		InnerListView(Context context) {
			super(context);
			super.setOnScrollListener(this);
		}

		@Override
		public void setOnScrollListener(OnScrollListener l) {
			mScrollListener = l;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mScrollListener != null) {
				mScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			int dataEnd = totalItemCount - getFooterViewsCount();
			boolean atEnd = visibleItemCount > 0 && dataEnd > getHeaderViewsCount()
					&& firstVisibleItem + visibleItemCount >= dataEnd;
			if (atEnd && !mAtEnd) {
				onPullUp();
			}
			mAtEnd = atEnd;
			if (mScrollListener != null) {
				mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
