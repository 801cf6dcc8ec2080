/*
 * Shows the user's push messages in a pull-to-refresh list backed by a PushListAdapter and loaded
 * through PushControl. Creating the screen or pulling down calls getPushListAsyn, and scrolling to
 * the end calls getMorePushListAsyn. The control's replies arrive as the public methods
 * getPushListCallBack, getMorePushListCallBack and getMorePushListCallBackErro, which copy the
 * control's current list into the adapter. The footer view doubles as a paging flag: it is shown
 * when a next-page load starts and hidden again by both paging callbacks.
 */
package com.pelnovia.media.module.push.activity;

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
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.module.push.control.PushControl;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PushListActivity extends BaseActivity<PushControl> implements
		PullToRefreshBase.OnRefreshListener2,AbsListView.OnScrollListener, PullToRefreshBase.OnRootViewTouchEventListener,
		View.OnClickListener,PushListAdapter.CallBack {

	private LayoutInflater mInflater;
	private PullToRefreshListView pullToRefreshListView;
	private TextView textViewActionBarTitle;
	private ImageView imageViewBack;
	private ListView listView;
	private RelativeLayout mRefreshLayout;
	private PushListAdapter pushAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite_layout);
		textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
		textViewActionBarTitle.setText("我的消息");
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.favorite_listview);
		mInflater = LayoutInflater.from(this);
		listView = pullToRefreshListView.getRefreshableView();
		mRefreshLayout = (RelativeLayout) mInflater.inflate(
				R.layout.pull_to_refresh_footer, null);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		initViewData();
	}
	
	private void initViewData() {
		listView.setFooterDividersEnabled(true);
		// The adapter gets a list of its own, so the callbacks copy entries into it instead of
		// sharing the control's list.
		pushAdapter = new PushListAdapter(this, new ArrayList<PushMsg>());
		listView.setAdapter(pushAdapter);
		// Starts hidden; getMorePushMsgs shows it, and onScrollStateChanged checks it to hold back
		// a second paging request.
		mRefreshLayout.setVisibility(View.GONE);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		pullToRefreshListView.setOnRootViewTouchEventListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		mControl.getPushListAsyn();
	}
	
	public void getPushListCallBack(){
		List<PushMsg> pushMsgs = mControl.getPushList();
		// Replaces the rows instead of appending because this answers a first-page load, and it
		// also stops a running pull-down.
		pushAdapter.getData().clear();
		pushAdapter.getData().addAll(pushMsgs);
		pushAdapter.notifyDataSetChanged();
		if (pullToRefreshListView.isRefreshing()) {
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	public void getMorePushListCallBack(){
		// Appends the control's current list after a next-page load, then hides the footer so
		// paging can start again.
		List<PushMsg> morepushMsgs = mControl.getPushList();
		pushAdapter.getData().addAll(morepushMsgs);
		pushAdapter.notifyDataSetChanged();
		mRefreshLayout.setVisibility(View.GONE);
	}
	
	public void getMorePushListCallBackErro(){
		CustomToast.makeText(PushListActivity.this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
		// The footer is hidden here as well, so the user can retry by scrolling to the end again.
		mRefreshLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPullDownToRefresh() {
		pullToRefreshListView.updatePullTimeLable(this);
		mControl.getPushListAsyn();
	}

	@Override
	public void onPullUpToRefresh() {

	}
	
	//======abslistview
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the last visible position is equal to the data count or one past it, which
		// are the rows after the messages. For example, with 10 messages loaded, position 10 or 11
		// starts a next-page load.
		int index = listView.getLastVisiblePosition();		
		if (index == pushAdapter.getData().size()
				|| index == pushAdapter.getData().size() + 1) {
			// A visible footer means a next-page load is already running, so no second request is
			// sent.
			if(!mRefreshLayout.isShown()){
				getMorePushMsgs();
			}
		}
	}
	
	private void getMorePushMsgs(){
		// With no connection only a toast is shown and the footer stays hidden, so a later scroll
		// tries again.
		if (ConnectionUtil.isConnected(PushListActivity.this)) {
			mRefreshLayout.setVisibility(View.VISIBLE);
			mControl.getMorePushListAsyn();
		}else {
			CustomToast.makeText(PushListActivity.this, getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show();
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
		// Back finishes with the same slide-out as the action-bar button and consumes the key; any
		// other key gets the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemClick(int position) {
		PushMsg pushMsg = pushAdapter.getItem(position);
		// Marks the row as read locally first, then sends the change through the control; the
		// adapter calls this just before opening the detail screen.
		pushMsg.setIsRead("1");
		mControl.updateReadState(pushMsg);
	}
}
