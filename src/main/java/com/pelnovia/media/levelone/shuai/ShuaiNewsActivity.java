/*
 * Shows a pull-to-refresh list of news entries loaded through a LevelOneControl, and switches
 * between loading, content and failure layouts. onCreate gives the control a category id, wires
 * the list and its footer, and starts the first load. getListEntitiesAsynCallBack replaces the
 * adapter rows with the control's current list, while getMoreListEntitiesAsynCallBack appends
 * them. Scrolling onto the footer starts the append path, and pulling down repeats the full load.
 * For every row added, a comment-count request is sent, and its answer fills a per-row map in the
 * adapter's comment list before a redraw.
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

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.activity.ShuaiNewsDetailsActivity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.changyan.CYUserDefinedApi;
import com.pelnovia.media.levelone.adapter.ShuaiNewsAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuaiNewsActivity extends BaseActivity<LevelOneControl> implements PullToRefreshBase.OnRefreshListener2,AbsListView.OnScrollListener,
PullToRefreshBase.OnRootViewTouchEventListener{

	private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private RelativeLayout mRefreshLayout;
    private LayoutInflater mInflater;
	private ShuaiNewsAdapter shuaiNewsAdapter;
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
        // The footer is visible only while a further page loads, and that visibility is the
        // in-progress guard checked in onScrollStateChanged.
        mRefreshLayout = (RelativeLayout)mInflater.inflate(R.layout.pull_to_refresh_footer, null);
        pullToRefreshListView.addFooterView(mRefreshLayout);
        
        Bundle bundle = new  Bundle();
        // The control is initialised with the news root category under key_cat_id.
        bundle.putInt("key_cat_id", LevelOneControl.NEW_ROOT_ID);
        
        mControl.initData(bundle);
        
        initViewData();
        contentLayout = (RelativeLayout)findViewById(R.id.news_center_layout);
        loadingLayout = (ViewGroup)findViewById(R.id.loading_layout);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        // Starts on the loading layout; getListEntitiesAsynCallBack later switches to content or
        // failure.
        setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
    }
    
    @Override
    protected void onResume() {
    	super.onResume(); 
    	
    }

    private void initViewData() {
		listView.setFooterDividersEnabled(true);
		// The adapter starts empty; rows only arrive through the callbacks below.
		shuaiNewsAdapter = new ShuaiNewsAdapter(this,new ArrayList<LevelOneListEntity>());
		listView.setAdapter(shuaiNewsAdapter);
		// The footer stays hidden until getMore shows it, so the first scroll to the end can
		// request a page.
		mRefreshLayout.setVisibility(View.GONE);
		pullToRefreshListView.addFooterView(mRefreshLayout);
		pullToRefreshListView.setOnRootViewTouchEventListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		mControl.getListEntitiesAsyn();
	}
    
    /**
     * Leaves exactly one of the three layouts visible for the given state; any other value leaves
     * visibility unchanged.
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
     * Replaces every row with the control's latest list rather than appending, and restarts the
     * comment counts to match.
     */
    public void getListEntitiesAsynCallBack() {
    	List<LevelOneListEntity> listEntities = mControl.getLevelOneListEntities();
    	shuaiNewsAdapter.getData().clear();
    	shuaiNewsAdapter.getData().addAll(listEntities);
    	shuaiNewsAdapter.notifyDataSetChanged();
		// The refresh indicator is closed only when a pull-down is in progress; the load started
		// from onCreate has none open.
		if(pullToRefreshListView.isRefreshing()){
			pullToRefreshListView.onRefreshComplete();
		}
		// An empty result shows the failure layout instead of an empty list.
		if(listEntities == null||listEntities.size()==0){
			setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
		}else{
			setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
		}
		// Cleared so the comment maps line up with the replaced rows, one map per row in the same
		// order.
		shuaiNewsAdapter.getCommentDataList().clear();
		addCommentDataList(listEntities);
    }
    /**
     * Appends one map per entity in list order and sends an asynchronous topic lookup for each;
     * with 10 entities, the comment list grows by 10 empty maps at once, and each map fills in
     * whenever its response arrives.
     */
    public void addCommentDataList(List<LevelOneListEntity> listEntities){
    	for(int i=0;i<listEntities.size();i++){
    		final LevelOneListEntity levelOneListEntity = listEntities.get(i);
    		final Map<String, Long> map = new HashMap<String, Long>();
    		// The map is added before the request, so its index matches its row even if responses
    		// return out of order.
    		shuaiNewsAdapter.getCommentDataList().add(map);
    		// The topic is looked up by the detail page URL built from the entity id.
    		CYUserDefinedApi.getTopicInfo(this, ShuaiNewsDetailsActivity.getNewsURL(levelOneListEntity.getId()+""),new  CyanRequestListener<TopicLoadResp>() {  
				@Override
				public void onRequestSucceeded(TopicLoadResp response) {
					// Stores the comment count under num and the topic id under id, then redraws
					// so the row can show them.
					map.put("num", Long.valueOf(response.cmt_sum));
					map.put("id",response.topic_id);
					shuaiNewsAdapter.notifyDataSetChanged();
				}
				@Override
				public void onRequestFailed(CyanException cyanException) {
					
				}});
    	}
    }
    
    /**
     * Appends the next page after the existing rows and hides the footer, which re-enables loading
     * on the next scroll to the end.
     */
    public void getMoreListEntitiesAsynCallBack() {
    	List<LevelOneListEntity> listEntities = mControl.getLevelOneListEntities();
    	shuaiNewsAdapter.getData().addAll(listEntities);
    	shuaiNewsAdapter.notifyDataSetChanged();
    	mRefreshLayout.setVisibility(View.GONE);
		// Only the new entities get comment maps, appended after those of earlier rows, so the
		// indexes stay aligned.
		addCommentDataList(listEntities);
    }
    
    /**
     * After a failed page load the footer is hidden, so scrolling to the end again retries.
     */
    public void getMoreFavoriteListCallBackErro(){
    	CustomToast.makeText(this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();           	
    	mRefreshLayout.setVisibility(View.GONE);
    }
    
	@Override
	public void onPullDownToRefresh() {
		pullToRefreshListView.updatePullTimeLable(this);
		// A pull-down refresh reloads the list from the start through the full-load path.
		mControl.getListEntitiesAsyn();
	}

	/**
	 * Empty; further pages are requested from the scroll listener instead.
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
		// With 10 rows loaded, a lastItem of 10 or 11 means only positions past the data are at
		// the bottom. The isShown test skips a new request while the footer is still visible from
		// one in flight.
		if ((lastItem == shuaiNewsAdapter.getData().size()
				|| lastItem == shuaiNewsAdapter.getData().size() + 1)
				&& !mRefreshLayout.isShown()) {
			getMore();
		}
    }
    
    private void getMore() {
		// When offline, only a toast is shown and the footer stays hidden, so the next scroll to
		// the end tries again.
		if(ConnectionUtil.isConnected(this)){
			// The footer is shown before the request so that further scroll events do not start a
			// second load.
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
