/*
 * Shows a list of Favorite items in a pull-to-refresh list and loads pages through
 * FavoriteControl. Its public CallBack methods copy the control's current favorite list into the
 * adapter. onCreate wires the action bar and a footer row, then initViewData starts the first
 * load. A pull down reloads and replaces the adapter's data. Scrolling to the rows after the data
 * asks for more and appends them, and the visible footer marks a load in progress. Back, from the
 * action bar or the key, finishes with a slide-out transition.
 */
package com.pelnovia.media.module.favorite.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.module.favorite.control.FavoriteControl;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity<FavoriteControl> implements PullToRefreshBase.OnRefreshListener2,
		AbsListView.OnScrollListener, PullToRefreshBase.OnRootViewTouchEventListener, View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private TextView textViewActionBarTitle;
	private ImageView imageViewBack;
	private FavotiteAdapter favoriteAdapter;
	private RelativeLayout mRefreshLayout;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite_layout);
		textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
		textViewActionBarTitle.setText("我的收藏");
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.favorite_listview);
		mInflater = LayoutInflater.from(this);
		listView = pullToRefreshListView.getRefreshableView();
		mRefreshLayout = (RelativeLayout) mInflater.inflate(R.layout.pull_to_refresh_footer, null);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		initViewData();
	}

	private void initViewData() {
		listView.setFooterDividersEnabled(true);
		favoriteAdapter = new FavotiteAdapter(this, new ArrayList<Favorite>());
		listView.setAdapter(favoriteAdapter);
		// The footer starts hidden. Its visibility is the in-progress flag that
		// onScrollStateChanged checks.
		mRefreshLayout.setVisibility(View.GONE);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		pullToRefreshListView.setOnRootViewTouchEventListener(this);
		this.pullToRefreshListView.setOnRefreshListener(this);
		this.listView.setOnScrollListener(this);
		mControl.getFavList();
	}

	/**
	 * 异步回调方法
	 */
	public void getFavoriteListCallBack() {
		List<Favorite> favorites = mControl.getFavoriteList();
		// Clears and refills the list the adapter holds. The adapter keeps the list it was given,
		// so it sees these changes after notifyDataSetChanged.
		favoriteAdapter.getData().clear();
		favoriteAdapter.getData().addAll(favorites);
		favoriteAdapter.notifyDataSetChanged();
		// The first load runs without a pull, so the indicator is closed only when one is showing.
		if (pullToRefreshListView.isRefreshing())
			pullToRefreshListView.onRefreshComplete();
	}

	public void getMoreFavoriteListCallBack() {
		List<Favorite> favorites = mControl.getFavoriteList();
		favoriteAdapter.getData().addAll(favorites);
		favoriteAdapter.notifyDataSetChanged();
		// Hiding the footer lets the next scroll to the end request another page.
		mRefreshLayout.setVisibility(View.GONE);
	}

	public void getMoreFavoriteListCallBackErro() {
		CustomToast.makeText(this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
		mRefreshLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPullDownToRefresh() {
		pullToRefreshListView.updatePullTimeLable(this);
		mControl.getFavList();
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int position = listView.getLastVisiblePosition();
		// With 20 favorites, a last visible position of 20 or 21 means the rows after the data are
		// on screen.
		if (position == favoriteAdapter.getData().size() || position == favoriteAdapter.getData().size() + 1) {
			// A visible footer means a load is already running, so no second request is sent.
			if (!mRefreshLayout.isShown())
				getMoreFavorites();
		}
	}

	private void getMoreFavorites() {
		// When offline, only a toast is shown. The footer stays hidden, so the next scroll to the
		// end tries again.
		if (ConnectionUtil.isConnected(this)) {
			mRefreshLayout.setVisibility(View.VISIBLE);
			mControl.getMoreFavList();
		} else {
			CustomToast.makeText(this, getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBeforeRootViewTouch(MotionEvent ev) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_action_bar_back:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the action-bar back button and returns true, so the default back handling does
		// not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
