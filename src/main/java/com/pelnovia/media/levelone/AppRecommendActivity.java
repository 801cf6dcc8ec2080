/*
 * Shows recommended apps in a pull-to-refresh list with the same loading flow as the actions list,
 * under a titled action bar. The back icon and the hardware back key both close the screen with a
 * slide-out animation. downLoad implements the adapter's DownLoadCallBack by forwarding ids to
 * LevelOneControl, and getAppEntityAsynCallBack opens an app URL taken from a bundle.
 */
package com.pelnovia.media.levelone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.levelone.adapter.AppRecommendAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendActivity extends BaseActivity<LevelOneControl>
		implements PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener,
		PullToRefreshBase.OnRootViewTouchEventListener, View.OnClickListener,
		AppRecommendAdapter.DownLoadCallBack {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private AppRecommendAdapter appRecommendAdapter;
	private RelativeLayout mRefreshLayout;
	private LayoutInflater mInflater;
	private RelativeLayout contentLayout;
	private ViewGroup loadingLayout;
	private View loadingFailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend_layout);
		((TextView) findViewById(R.id.base_action_bar_title)).setText("应用推荐");
		// The back icon is the only view given this activity as click listener, which is why
		// onClick handles just that id.
		ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.favorite_listview);
		mInflater = LayoutInflater.from(this);
		listView = pullToRefreshListView.getRefreshableView();
		mRefreshLayout = (RelativeLayout) mInflater.inflate(
				R.layout.pull_to_refresh_footer, null);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		Bundle bundle = new Bundle();
		// The category id has to reach initData before initViewData asks for the first page.
		bundle.putInt("key_cat_id", 43);
		mControl.initData(bundle);
		initViewData();

		// These are assigned only after the first request has been issued. setVisiable needs all
		// three, so the loading pane is set only after this lookup.
		contentLayout = (RelativeLayout) findViewById(R.id.news_center_layout);
		loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		loadingFailLayout = findViewById(R.id.loading_fail_layout);
		setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViewData() {
		listView.setFooterDividersEnabled(true);
		appRecommendAdapter = new AppRecommendAdapter(this,
				new ArrayList<LevelOneListEntity>());
		listView.setAdapter(appRecommendAdapter);
		mRefreshLayout.setVisibility(View.GONE);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		pullToRefreshListView.setOnRootViewTouchEventListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		mControl.getListEntitiesAsyn();
	}

	/**
	 * 获取列表数据回调
	 */
	public void getListEntitiesAsynCallBack() {
		List<LevelOneListEntity> listEntities = mControl
				.getLevelOneListEntities();
		// Refills the adapter's list, so a pull-down reload replaces the rows rather than
		// extending them.
		appRecommendAdapter.getData().clear();
		appRecommendAdapter.getData().addAll(listEntities);
		appRecommendAdapter.notifyDataSetChanged();

		if (pullToRefreshListView.isRefreshing())
			pullToRefreshListView.onRefreshComplete();

		// No entries switch to the failure pane, and at least one switches to the content pane.
		if (listEntities != null
				&& listEntities.size() != 0) {
			setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
		} else {
			setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
		}
	}

	public void getMoreListEntitiesAsynCallBack() {
		List<LevelOneListEntity> listEntities = mControl
				.getLevelOneListEntities();
		// Appends the control's latest page and hides the footer, which re-arms the end-of-list
		// trigger.
		appRecommendAdapter.getData().addAll(listEntities);
		appRecommendAdapter.notifyDataSetChanged();
		mRefreshLayout.setVisibility(View.GONE);
	}

	public void getMoreFavoriteListCallBackErro() {
		CustomToast.makeText(this, getString(R.string.getDataFailed),
				Toast.LENGTH_SHORT).show();
		// Hiding the footer after a failed page lets the next scroll to the end try again.
		mRefreshLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPullDownToRefresh() {
		pullToRefreshListView.updatePullTimeLable(this);
		// Pull-down repeats the first-page request, whose callback clears the rows and ends the
		// refresh.
		mControl.getListEntitiesAsyn();
	}

	@Override
	public void onPullUpToRefresh() {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int position = listView.getLastVisiblePosition();
		// With 20 rows the last data index is 19, so a last visible position of 20 or 21 means a
		// row beyond the data is showing. A visible footer means a page is already loading, which
		// prevents duplicate requests.
		if ((position == appRecommendAdapter.getData().size() || position == appRecommendAdapter
				.getData().size() + 1) && !mRefreshLayout.isShown()) {
			getMoreListEntities();
		}

	}

	private void getMoreListEntities() {
		// The footer is shown before the request, so it both signals loading and blocks the scroll
		// trigger until a callback hides it.
		if (ConnectionUtil.isConnected(this)) {
			mRefreshLayout.setVisibility(View.VISIBLE);
			mControl.getMoreListEntitiesAsyn();
		} else
			CustomToast.makeText(this, getString(R.string.networkNotAvailable),
					Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onBeforeRootViewTouch(MotionEvent arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_action_bar_back:
			// finish comes first so that overridePendingTransition applies the slide-out to this
			// closing activity.
			finish();
			overridePendingTransition(R.anim.no_anim,
					R.anim.base_slide_right_out);
			break;
		default:
			break;
		}

	}

	public void getAppEntityAsynCallBack(Bundle bundle) {
		// A null bundle opens nothing. Otherwise the "appurl" value is opened in the stock browser
		// activity named explicitly, or in whatever opens it where that activity is not installed.
		if (bundle != null) {
			String appUrl = bundle.getString("appurl");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(appUrl));
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Dropping the component keeps the action and data, so the retry is resolved by
				// the system instead of naming one activity.
				intent.setComponent(null);
				startActivity(intent);
			}

		}
	}

	/**
	 * Implements the adapter callback by passing catid and id unchanged to the control's app
	 * request.
	 */
	@Override
	public void downLoad(String catid, String id) {
		mControl.getAppEntityAsyn(catid, id);
	}

	/**
	 * Shows one of three panes for the known values and leaves visibility untouched for any other
	 * value.
	 */
	public void setVisiable(Enum visible) {
		if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		} else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		} else if (visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
			loadingFailLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_anim,
					R.anim.base_slide_right_out);
			// Returning true consumes the back key so the default back handling does not also run.
			// Other keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
