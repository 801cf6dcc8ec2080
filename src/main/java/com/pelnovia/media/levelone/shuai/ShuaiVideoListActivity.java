/*
 * Shows a pull-to-refresh list of video entries loaded through a LevelOneVideoControl, reusing the
 * news screen layout with its loading, content and failure states. onCreate gives the control a
 * fixed category id, wires the list and footer, and starts the first load.
 * getListEntitiesAsynCallBack swaps in the control's current list, and
 * getMoreListEntitiesAsynCallBack appends to it. Reaching the footer while scrolling or pulling
 * down triggers those loads, and no per-row comment counts are fetched here.
 */
package com.pelnovia.media.levelone.shuai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.levelone.adapter.ShuaiVideoAdapter;
import com.pelnovia.media.levelone.control.LevelOneVideoControl;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShuaiVideoListActivity extends BaseActivity<LevelOneVideoControl> implements PullToRefreshBase.OnRefreshListener2,AbsListView.OnScrollListener,
PullToRefreshBase.OnRootViewTouchEventListener{
	
	private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private RelativeLayout mRefreshLayout;
    private LayoutInflater mInflater;
	private ShuaiVideoAdapter shuaiVideoAdapter;
	private RelativeLayout contentLayout;
	private View loadingFailLayout;
	private ViewGroup loadingLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shuainews_layout);
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.favorite_listview);
        
        mInflater = LayoutInflater.from(this);
        listView = pullToRefreshListView.getRefreshableView();
        // The footer marks a page load in progress; onScrollStateChanged checks its visibility
        // before asking for more.
        mRefreshLayout = (RelativeLayout)mInflater.inflate(R.layout.pull_to_refresh_footer, null);
        pullToRefreshListView.addFooterView(mRefreshLayout);
        
        Bundle bundle = new  Bundle();
        // A fixed category id is handed to the control under key_cat_id.
        bundle.putInt("key_cat_id", 146);
        
        mControl.initData(bundle);
        
        initViewData();
        contentLayout = (RelativeLayout)findViewById(R.id.news_center_layout);
        loadingLayout = (ViewGroup)findViewById(R.id.loading_layout);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        // The loading layout is shown until getListEntitiesAsynCallBack picks content or failure.
        setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
    }
    
    @Override
    protected void onResume() {
    	super.onResume(); 
    	
    }

    private void initViewData() {
		listView.setFooterDividersEnabled(true);
		shuaiVideoAdapter = new ShuaiVideoAdapter(this,new ArrayList<LevelOneListEntity>());
		listView.setAdapter(shuaiVideoAdapter);
		// Hidden at the start, so reaching the end of the list can request another page.
		mRefreshLayout.setVisibility(View.GONE);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		pullToRefreshListView.setOnRootViewTouchEventListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		mControl.getListEntitiesAsyn();
	}
    
    /**
     * Leaves exactly one of the three layouts visible; unrecognised values change nothing.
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
    
    /**
     * Discards the current rows and takes the control's whole list, as after a refresh.
     */
    public void getListEntitiesAsynCallBack() {
    	List<LevelOneListEntity> listEntities = mControl.getLevelOneListEntities();
    	shuaiVideoAdapter.getData().clear();
    	shuaiVideoAdapter.getData().addAll(listEntities);
    	shuaiVideoAdapter.notifyDataSetChanged();
		// Closes the pull indicator only when a pull-down started this load; the load started from
		// onCreate has no indicator open.
		if(pullToRefreshListView.isRefreshing()){
			pullToRefreshListView.onRefreshComplete();
		}
		// No rows at all is treated as a failed load.
		if(listEntities == null||listEntities.size()==0){
			setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
		}else{
			setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
		}
    }
    
    /**
     * Adds the next page to the end and hides the footer, so another scroll to the end can load
     * one more page.
     */
    public void getMoreListEntitiesAsynCallBack() {
    	List<LevelOneListEntity> listEntities = mControl.getLevelOneListEntities();
    	shuaiVideoAdapter.getData().addAll(listEntities);
    	shuaiVideoAdapter.notifyDataSetChanged();
    	mRefreshLayout.setVisibility(View.GONE);
    }
    
    /**
     * Failure hides the footer too, letting a later scroll to the end retry.
     */
    public void getMoreFavoriteListCallBackErro(){
    	CustomToast.makeText(this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();           	
    	mRefreshLayout.setVisibility(View.GONE);
    }
    
	@Override
	public void onPullDownToRefresh() {
		pullToRefreshListView.updatePullTimeLable(this);
		// Pulling down reruns the full load, replacing all rows.
		mControl.getListEntitiesAsyn();
	}

	/**
	 * Left empty; paging is driven by onScrollStateChanged.
	 */
	@Override
	public void onPullUpToRefresh() {
		
	}
    
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// the footer row becoming visible means the end of the list was reached
    	int lastItem = listView.getLastVisiblePosition();
		// Positions equal to the row count or one past it lie beyond the data, for example 20 or
		// 21 with 20 rows loaded. The isShown test blocks a repeat while a load already shows the
		// footer.
		if ((lastItem == shuaiVideoAdapter.getData().size()
				|| lastItem == shuaiVideoAdapter.getData().size() + 1)
				&& !mRefreshLayout.isShown()) {
			getMore();
		}
    }
    
    private void getMore() {
		// Without a connection, a toast is shown and nothing is requested.
		if(ConnectionUtil.isConnected(this)){
			// Showing the footer first keeps later scroll events from issuing a second request.
			mRefreshLayout.setVisibility(View.VISIBLE);
			mControl.getMoreListEntitiesAsyn();
		}else{
			CustomToast.makeText(this, getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT)
				.show();
		}
	}

	@Override
	public void onBeforeRootViewTouch(MotionEvent ev) {
			
	}

}
