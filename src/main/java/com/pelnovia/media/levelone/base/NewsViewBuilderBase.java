/*
 * Shows one news channel as a pull-to-refresh list with an image carousel header, plus loading and
 * failure panels, and switches between channels in place. showChannelNewsToUi and the pull-down
 * listener call getChannelNewsData, which serves rows from the activity's channelDataCache, then
 * from the database on a worker thread, then from the network through httpGetListData. Every
 * source merges its rows into a list, stores it in channelDataCache under the catid string, and
 * posts message 6 to mHandler, which binds mData to the adapter on the handler's thread. Items
 * with posids == 1 are split off into focuesDataCache and the database, and getfocuseData turns
 * them into the carousel pages. mData, mCatid and the refresh flags are read and written by both
 * the handler thread and the worker threads, and mCatid decides whether a late result is shown or
 * only cached.
 */
package com.pelnovia.media.levelone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.ChannelListFocuseEntity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.launch.widget.FailLoadingView;
import com.pelnovia.media.launch.widget.LoadingView;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.util.DensityUtils;
import com.pelnovia.media.widget.MyLayout;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves one list layout for its whole life; the shown channel changes through
 * setChannel, and results for any other catid are cached but not bound.
 */
public class NewsViewBuilderBase {
    private final static String TAG = NewsViewBuilderBase.class.getSimpleName();
    /**
     * The host activity, which supplies the adapter instance and the two caches (channelDataCache
     * for rows, focuesDataCache for carousel items), both keyed by the catid as a string.
     */
    private ChannelListBaseActivity mActivity = null;
    
    private View loadingFailLayout;
    private RelativeLayout contentLayout;
    private ViewGroup loadingLayout2;
    
    private LoadingView loadingLayout;
    private FailLoadingView loadfailedLayout;
    
    public PullToRefreshListView mPullRefreshListView;
    public ListView listView;
    private ChannelListBaseAdapter newsAdapter;
    
    /**
     * The rows bound to the adapter; after a cache, database or refresh load it is usually the
     * same list object stored in channelDataCache for mCatid.
     */
    private List<LevelOneListEntity> mData;
    private List<LevelOneListEntity> mFocuseData;
    
    private LinearLayout header;
    
    private RelativeLayout newsItemlayout;
    private LayoutInflater mInflater;
    private YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
    
    private RelativeLayout mRefreshLayout;
    
    /**
     * Copied from showChannelNewsToUi; when local rows are bound and this is true, the handler
     * starts the refresh spinner and leaves it running until the network result arrives.
     */
    private boolean isTimeOutGetData;
    /**
     * Set true by a pull-down or by showChannelNewsToUi; the worker thread then asks the network
     * even when a cache entry exists.
     */
    public boolean isNeedGetDataFromNetwork = false;
    public boolean preIsNeedGetDataFromNetwork = false;
    
    /**
     * While true, the two-argument httpGetListData ignores the update time and requests a full
     * list.
     */
    public boolean isFirstGetFromNet = true;
    
    private ChannelEntity channel = null;
    
    /**
     * 1 after a refresh, 2 after a load-more; on page 1 the bind step scrolls the list back to the
     * top.
     */
    public int mShowedPage;
    public int mCatid;
    public int mPreCatid;
    
    /**
     * Sent in arg1 of message 6. Network binds use sendEmptyMessage, so arg1 is 0 there, which the
     * handler also treats as not local.
     */
    public final static int DATA_LOCAL = 1;
    public final static int DATA_NET = 2;
    
    private MyLayout myLayout;
    ViewPager fouceVp;
    FocusePageAdapter mFoucesAdapter;
    
    public LinearLayout mLive_soonpage;
    public ImageView mLive_soonicon;
    public TextView mLive_soontitle;
    
    /**
     * Load-more guard, set by the scroll listener and cleared by a bind or a failure; the
     * isRefresh parameter of getChannelNewsData shadows it inside that method.
     */
    boolean isRefresh = false;
    
    /**
     * The no-argument Handler uses the Looper of the thread that builds this object, so the worker
     * threads post only message codes here and all view changes run on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 6: //绑定数据到列表
            	// DATA_LOCAL for cache or database rows; anything else, including 0 from
            	// sendEmptyMessage, counts as network data.
            	int dataFrom = msg.arg1 ;
            	if(dataFrom == DATA_LOCAL){
            		if (isTimeOutGetData) { //isTimeOutGetData也可一说是 数据库里面有数据，是否需要从网络获取数据
                        if (!mPullRefreshListView.isRefreshing()) { //未刷新，执行刷新
                            mPullRefreshListView.setRefreshing();
                        }
                    }
            	}
            	
                // Rebuilds the carousel from focuesDataCache for the current channel on every
                // bind, so carousel items split off by a network refresh appear together with the
                // new rows.
                getfocuseData(mCatid); //轮播图片数据获取
                isRefresh = false;
                // Removing the footer here ends a load-more, whether the bind came from it or from
                // a refresh.
                mPullRefreshListView.removeFooterView(mRefreshLayout); //加载更多完成 移除加载更多布局
                newsAdapter.setData(mData); //绑定数据源
                newsAdapter.notifyDataSetChanged(); //更新Adapter数据
                if (mShowedPage == 1) { //滑到ListView 顶部
                    listView.setSelection(0);
                }
                // Example: a network bind (arg1 0) stops the spinner; a local bind with
                // isTimeOutGetData true keeps it running, because a network fetch is still on its
                // way and its own bind will stop it.
                if (dataFrom != DATA_LOCAL //非本地数据
                        || (!isTimeOutGetData && isNeedGetDataFromNetwork)) { //本地数据未过期且需要网络数据
                    if (mPullRefreshListView.isRefreshing()) { //则 执行 刷新完毕 （这个分支主要是结束顶部 刷新进度条 ）
                        mPullRefreshListView.onRefreshComplete(); 
                    }
                }
                setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
                break;
            case 7: //网络不可用
            	// Message 7 comes from sendEmptyMessage, so arg1 is 0 and loadFailedShowView picks
            	// the network-not-available toast.
            	loadFailedShowView(msg.arg1);
                break;
            case 8: //加载更多
                getMoreNews();
                break;
            case 21://加载失败
            	// Network failures send arg1 1, which selects the get-data-failed toast when
            	// cached rows exist.
            	loadFailedShowView(msg.arg1);
                break;
            case 23: //加载时 显示加载动画或者 刷新动画 
                // There is no break, so control falls into default, which does nothing.
                setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
            default:
                break;

            }
        
        };
    };
    
    /**
     * The context must be a ChannelListBaseActivity, or the cast throws ClassCastException.
     * initView has to run before setChannel, because setChannel uses mPullRefreshListView, which
     * initView looks up.
     */
    public NewsViewBuilderBase(Activity mContext, View view, ChannelEntity c) {
        mActivity = (ChannelListBaseActivity) mContext;
        initView(mContext, view);
        setChannel(c);
    }
    
    /**
     * The passed view must be a RelativeLayout; it is the root in which all later findViewById
     * lookups search.
     */
    private void initView(Context mContext, View view) {
        mData = new ArrayList<LevelOneListEntity>();
        mInflater = LayoutInflater.from(mContext);
        newsItemlayout = (RelativeLayout) view;
        initView();
    }
    
    /**
     * The order matters: initListHead creates header and myLayout before they are added and
     * hidden, and the header is added before setAdapter is called.
     */
    private void initView() {
        mRefreshLayout = (RelativeLayout) mInflater.
                inflate(R.layout.pull_to_refresh_footer, null); //刷新布局
        
        loadingLayout = (LoadingView) newsItemlayout.findViewById(R.id.fullscreen_loading);//加载动画 中间显示一个加载动画
        
        loadfailedLayout = (FailLoadingView) newsItemlayout.findViewById(R.id.loadfailed_layout);
        loadfailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //仅拦截点击
            }
            
        });
        mPullRefreshListView = (PullToRefreshListView) newsItemlayout.
                findViewById(R.id.intime_pull_refresh_list_slip);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() { //下拉刷新 监听器
            
            @Override
            public void onPullDownToRefresh() {
                // A pull-down restarts at page 1 and passes isRefresh true, so the cached and
                // database rows are not shown again and the network flag forces a server request.
                mShowedPage = 1; //滑到特定页
                mPullRefreshListView.updatePullTimeLable(this); //下拉刷新更新时间控制
                isNeedGetDataFromNetwork = true; //标示 需要从网络获取数据的标示
                getChannelNewsData(mCatid, true, false); //获取数据 数据来自 网络还是 缓存、数据库
            }
            
            @Override
            public void onPullUpToRefresh() {
                
            }
        });
        
        listView = mPullRefreshListView.getRefreshableView(); //刷新里面的ListView
        listView.setDrawingCacheEnabled(false);
        listView.setCacheColorHint(0);
        
        try {
            // The current field, still null here, is passed in; if IllegalArgumentException is
            // thrown, newsAdapter keeps that prior value.
            newsAdapter = mActivity.getAdapterInstance(newsAdapter);//初始化Adapter
            newsAdapter.setContext(mActivity);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } 
        
        listView.setDividerHeight(0); 
        //listView item的点击监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift ListView positions. Example with one header: tapping position
                // 3 gives index 2. Tapping the header gives -1, which passes the size check and is
                // clamped to 0, so it opens the first row. Tapping the footer gives mData.size()
                // and is ignored.
                int getPos;
                if (listView.getHeaderViewsCount() > 0) {
                    getPos = position - listView.getHeaderViewsCount(); //去除头部ListView
                } else {
                    getPos = position; 
                }
                if ((mData != null && mData.size() > getPos)) {
                    int idx = getPos;
                    if (idx < 0) {
                        idx = 0;
                    }
                    try {
                        // Any exception from building or starting the detail activity is printed
                        // and the tap is dropped.
                        jumpToDetailNewsView(mData.get(idx));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                   
                }
            }
        });
        
        //ListView 滑动静止 加载图片
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int position = listView.getLastVisiblePosition();
                // The header takes position 0. With 20 items the rows sit at 1..20 and the footer
                // at 21, so reaching mData.size() or size()+1 means the end of the list. isRefresh
                // blocks further load-more requests until a bind (message 6) or a failure clears
                // it. An empty list has no last item to page from, so it loads no more.
                if (!isRefresh && !mData.isEmpty()
                        && (position == mData.size() || position == mData
                                .size() + 1)) {
                    // The flag is set before the message is posted, so further scroll events
                    // cannot queue a second load-more while this one runs.
                    isRefresh = true;
                    if (!mRefreshLayout.isShown()) {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // getMoreNews runs later from the handler queue, after this scroll callback
                    // has returned.
                    mHandler.sendEmptyMessage(8);
                }
                //快速滑动时暂停下载图片，其余状态恢复
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Log.d("SSS","true");
                    ImageFetcher.getInstance(mActivity).setPauseWork(true);
                } else {
                    Log.d("SSS","false");
                    ImageFetcher.getInstance(mActivity).setPauseWork(false);
                }
                
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
        
        mLive_soonpage = (LinearLayout) newsItemlayout.findViewById((R.id.live_soonpage2));
        mLive_soonicon = (ImageView) newsItemlayout.findViewById((R.id.live_soonicon2));
        mLive_soontitle = (TextView) newsItemlayout.findViewById((R.id.live_soontitle2));
        
        mLive_soonpage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A tap on this panel only hides it.
                mLive_soonpage.setVisibility(View.GONE);
                
            }
        });
        
        initListHead(listView);
        listView.addHeaderView(header,null,true); //轮播图，和文字
        listView.setAdapter(newsAdapter);
        // The carousel stays hidden until getfocuseData finds carousel items for the channel.
        myLayout.setVisibility(View.GONE);//先隐藏 轮播图
        contentLayout = (RelativeLayout) newsItemlayout.findViewById(R.id.news_center_layout);
       
        loadingLayout2 = (ViewGroup) newsItemlayout.findViewById(R.id.loading_layout); //加载圆圈动画
        loadingFailLayout = newsItemlayout.findViewById(R.id.loading_fail_layout); 
        // The screen starts in the loading state until the first bind or failure.
        setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW); 
        
    }
    
    /**
     * Only catid "9" (ContentActivity) and "20" (ImageDetailActivity) open a screen, each given
     * the catid and news id as strings; any other catid makes a tap do nothing.
     */
    protected void jumpToDetailNewsView(LevelOneListEntity newsCenterEntity) {
        String catId = newsCenterEntity.getCatid()+"";
        String newsId = newsCenterEntity.getId()+"";
        if("9".equals(catId)){
            Intent intentForNewsContent = new Intent(mActivity,ContentActivity.class);
            intentForNewsContent.putExtra("key_cat_id", catId);
            intentForNewsContent.putExtra("key_news_id", newsId);
            mActivity.startActivity(intentForNewsContent);
        }else if("20".equals(catId)){
          Intent intentForNewsContent = new Intent(mActivity,ImageDetailActivity.class);
          intentForNewsContent.putExtra("key_cat_id", catId);
          intentForNewsContent.putExtra("key_news_id", newsId);
          mActivity.startActivity(intentForNewsContent);
      }
    }
    
    /**
     * Resets the page to 1 and updates the pull label, but leaves mData as it is; callers replace
     * mData themselves when a reload is needed.
     */
    private void setChannel(ChannelEntity c) {
        channel = c;
        mCatid = c.getCatid();
        mShowedPage = 1; //请求第一页数据 初始化
        mPullRefreshListView.updatePullTimeLable(this); // 设置刷新信息
        
    }
    
    public void showChannelNewsToUi(ChannelEntity c, boolean isNeedGetDataFromNetwork, boolean isTimeOutGetData) { //切换Tab的时候 获取对应的数据

        Log.d("KKK", "listView.getHeaderViewsCount()=" + listView.getHeaderViewsCount());
        // The field keeps the caller's value. The reset below changes only the parameter, so the
        // skip test and the fetch see false while the handler still sees the caller's value.
        this.isTimeOutGetData = isTimeOutGetData;
        if (!isNeedGetDataFromNetwork) {
            isTimeOutGetData = false;
        }
        mPreCatid = mCatid;
        
        preIsNeedGetDataFromNetwork = this.isNeedGetDataFromNetwork;
        this.isNeedGetDataFromNetwork = isNeedGetDataFromNetwork;
        setChannel(c);
        // Skips reloading only when the previous call or pull-down wanted network data, the catid
        // is unchanged and the data is not stale. Example: two calls for catid 5 with stale false,
        // the first requesting network; the second keeps the rows already shown. The first call
        // ever always loads, because preIsNeedGetDataFromNetwork starts false.
        if (preIsNeedGetDataFromNetwork && mPreCatid == mCatid && isTimeOutGetData == false) { //没有 切换Tab 且没有过期 不重新请求数据
            Log.d(TAG,"非  getChannelNewsData.....");
        } else { //切换了Tab或数据过期则重新请求数据
            // A fresh empty list replaces mData before loading, so a load-more merge cannot grow
            // the previous channel's cached list, and the scroll listener will not page while it
            // is empty.
            mData = new ArrayList<LevelOneListEntity>();
            getChannelNewsData(c.getCatid(), false, isTimeOutGetData);
            Log.d(TAG,"getChannelNewsData.....");
        }
    }
    
    /**
     * Tries the memory cache first, then the database on a worker thread, then the network. A
     * non-stale cache hit ends the work here, while a stale hit shows the cached rows and still
     * runs the worker.
     */
    private void getChannelNewsData(final int catid, final boolean isRefresh, final boolean isTimeOutGetData) { //切换Tab或者刷新 判断数据 来源
        // Values in channelDataCache are cast to ArrayList. The lists stored here come from
        // mergeNewsData with a null or empty old list, which gives an ArrayList.
        ArrayList<LevelOneListEntity> cachedList = (ArrayList<LevelOneListEntity>) mActivity.channelDataCache.get(String.valueOf(catid)); //是否缓存里面有数据
        // A refresh skips this step even with cached rows, because it has to reach the network.
        if (cachedList != null && cachedList.size() > 0 && !isRefresh) { //非刷新时 直接使用已经缓存了的数据
            mData = cachedList; 
            Log.d("DATA", "有内存数据   size=" + mData.size());
            Message msg = Message.obtain();
            msg.arg1 = DATA_LOCAL;
            msg.what = 6;
            mHandler.sendMessage(msg);
            if (!isTimeOutGetData) { //没有过期 直接返回
                return;
            }
        }
        new Thread(new Runnable() {
			
			@Override
			public void run() { //查询数据库，再视情况请求网络
				List<LevelOneListEntity> databaselist = null;
                List<ChannelListFocuseEntity> focusedatabaselist = null;
				try {//走数据库
					// A SQLException nulls both lists, which is then treated the same as an empty
					// database.
					databaselist = api.getChannelListFromDb(String.valueOf(catid));
                    focusedatabaselist = api.getChannelListFocuseFromDb(String.valueOf(catid));
				} catch (SQLException e) {
					e.printStackTrace();
					databaselist = null;
					focusedatabaselist = null;
				}
				// Database rows are shown only when this is not a refresh. Their carousel items
				// fill focuesDataCache only when mCatid has no entry yet.
				if (databaselist != null && databaselist.size() > 0 && !isRefresh) {  //直接从数据库中获取数据 并且是 切换Tab 的时候操作
                    checkMdata4focuseData(focusedatabaselist, false);
					// Merging into null copies the rows into a new ArrayList and empties
					// databaselist. Example: 3 rows give a new 3-item list.
					List<LevelOneListEntity> l = mergeNewsData(databaselist,null);
					mActivity.channelDataCache.remove(String.valueOf(catid)); //先清除 再 加入到 缓存
					mActivity.channelDataCache.put(String.valueOf(catid), l); 
					// The cache is updated first, so rows read for a channel that is no longer
					// shown are kept for its next visit but not bound.
					if(mCatid != catid)
						return;     //频道已切换 不再更新界面
					mData = l; //数据库里面的数据 加入mData
					Log.d("DATA", "有数据库数据   size=" + mData.size());
					Message msg = Message.obtain();
			        msg.arg1 = DATA_LOCAL;
			        msg.what = 6;
			        mHandler.sendMessage(msg);
				}else{
				    if(!isRefresh){
					    // With no local rows on a tab switch, message 23 shows the centred loading
					    // spinner; a refresh keeps the pull spinner instead.
					    mHandler.sendEmptyMessage(23); //只显示圈圈 且 在屏幕当中
				    }
				} 
				
				// Offline goes to message 7, which shows the failure panel when no rows are cached
				// for mCatid, or a toast otherwise.
				if (!ConnectionUtil.isConnected(mActivity)) { //如果 网络没有连接 显示网络错误界面 / 显示网络不可用
			        mHandler.sendEmptyMessage(7);
					
			    } else {
			        // The network is skipped when it was not requested and a cache entry exists,
			        // which the database step may have just filled. Example: first visit to a
			        // channel whose rows are in the database, with network not requested: the rows
			        // come from the database and no request is made.
			        if (!isNeedGetDataFromNetwork && mActivity.channelDataCache.get(String.valueOf(catid)) != null) {
						Log.d("DATA","not get data from net");
					} else {
						//从服务器获取数据
						Log.d("DATA","get data from net");
						Log.d(TAG,"get data from net");
						// The network request runs synchronously on this worker thread.
						getNewsOfChannelFromServer(catid);
					}
				}
				
			}
		}).start();
        
    }
    
    /**
     * For each new item it scans the old list with eEquals; a match updates the old entity in
     * place and anything else is appended. A null or empty old list is replaced by a new ArrayList
     * starting with the first item. Example: old [A, B], new [B2, C] gives [A, B updated from B2,
     * C]. The caller's new list is emptied afterwards. If both lists are empty, the passed old
     * list comes back unchanged, and with a null old list the result is null.
     */
    private List<LevelOneListEntity> mergeNewsData(List<LevelOneListEntity> newlist,List<LevelOneListEntity> oldList){
        for(int i =0;i<newlist.size();i++){
        	if(oldList!=null && oldList.size() != 0){
        		boolean isExsit = false;//是否已存在于旧列表中
        		for(int j = 0;j<oldList.size();j++){
        			if(oldList.get(j).eEquals(newlist.get(i))) {
        				oldList.get(j).update(newlist.get(i)); //用新数据更新已有实体
        				isExsit = true;
        				break;
        			}
        		}
        		if (isExsit) {
        			Log.d(TAG,"merge news data:" + String.valueOf(newlist.get(i)));
        		} else {
        			oldList.add(newlist.get(i));
        		}
        	}else{
        		oldList = new ArrayList<LevelOneListEntity>();
        		oldList.add(newlist.get(i));
        	}
        }
        newlist.clear();
        return oldList; //总数据 list
    }
    
    /**
     * Asks for a full list when isFirstGetFromNet is true or there is no time; otherwise it passes
     * the time with motion 0, which httpGetListData handles as a refresh.
     */
    private void httpGetListData(final Integer catid, final Long updatetime){
    	if(isFirstGetFromNet || updatetime == null) //默认从服务器获取数据 刷新数据标示
    		httpGetListData(catid,null,null);
    	else
    		httpGetListData(catid, updatetime,0);
    }
    
    /**
     * Requests the newest list; null time and motion go to the API as empty strings.
     */
    private void httpGetListData(final Integer catid){
    	httpGetListData(catid,null,null);
    }

   
    /**
     * Motion 1 with the last row's update time selects the load-more branch below.
     */
    private void httpGetListDataMore(final Integer catid,final Long updatetime){
    	httpGetListData(catid, updatetime,1);
    }
    
    /**
     * Blocks the calling thread on the network. Each API exception posts message 21 with arg1 1,
     * so the handler can fall back to cached rows.
     */
    private void httpGetListData(final Integer catid,final Long updatetime, Integer motion){ //姿势 - 动作
    	List<LevelOneListEntity> list = null;
    	try {
            list = api.getChannelListFromNet2(String.valueOf(catid),
                    updatetime==null?"":String.valueOf(updatetime),
                    motion==null?"":String.valueOf(motion));
            Log.d("NET","list.size()="+list.size());
		} catch (YuekuappCredentialsException e) {
		    mHandler.sendMessage(mHandler.obtainMessage(21, 1, 0)); //如果没有获取到数据 则去发送一个请求错误到主线程 去检查是否有缓存数据
			e.printStackTrace();
		} catch (YuekuappIOException e) {
		    mHandler.sendMessage(mHandler.obtainMessage(21, 1, 0));
			e.printStackTrace();
		} catch (YuekuappJSONException e) {
		    mHandler.sendMessage(mHandler.obtainMessage(21, 1, 0));
			e.printStackTrace();
		} catch (YuekuappOtherException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(21, 1, 0));
		}
    	if(list!=null && list.size()>0){
    		Log.d(TAG, 
                    "HttpGetExample  request" + "   onSuccess : " + "list.size=" + list.size()+",updatetime="+updatetime);
    		// A refresh happens when there is no time or motion is 0. Example: a pull-down reaches
    		// here with null and null and takes this branch.
    		if(updatetime==null || motion == 0) {//刷新 APP初始化启动的时候
    			mShowedPage = 1; //滑到第一页
    			// Removes the posids == 1 items from list in place before the merge, so carousel
    			// items do not also appear as rows.
    			checkMdata4focuseData(list,catid);  //分离出轮播数据
                // An empty old list keeps the result a list when every item was a carousel item.
                List<LevelOneListEntity> l = mergeNewsData(list,new ArrayList<LevelOneListEntity>());
    			// The cache for catid is replaced even when another channel is now shown, so its
    			// next visit finds the new rows.
    			mActivity.channelDataCache.remove(String.valueOf(catid));  //清除缓存
    			mActivity.channelDataCache.put(String.valueOf(catid), l); //重新获取数据加入缓存
    			
    			// Only the channel still shown takes the result as its data source.
    			if (catid == mCatid) {
    				mData = l; //把缓存数据 应用到数据源
    			}
    			// The database write runs on its own thread; l is a separate list from the emptied
    			// list, so the merge does not affect it.
    			asynStore2DB(l);
    			Log.d("ZZZ","刷新  mData.size()="+mData.size());
    		} else { //加载更多
				// Page 2 keeps the bind step from scrolling back to the top after new rows are
				// appended.
				mShowedPage = 2;
				// mData is normally the same list object that the refresh or database path put
				// into channelDataCache, so merging into it in place also grows the cached list
				// for this channel. A page for a channel no longer shown is dropped.
				if (catid == mCatid) {
					mData = mergeNewsData(list,mData);
				}
				Log.d("ZZZ","更多  mData.size()="+mData.size());
			}
    		// Binds only when catid is still the shown channel; the Integer is unboxed for the
    		// comparison.
    		if(catid != null && catid == mCatid ){
    			mHandler.sendEmptyMessage(6); //进入更新数据阶段
    		} 
    	} else {
		     // A null or empty response is treated like a failed request.
		     mHandler.sendMessage(mHandler.obtainMessage(21, 1, 0));
		}
    }
    
    
    /**
     * Writes on a separate thread without waiting; null or empty lists are skipped and errors are
     * only printed.
     */
    private void asynStore2DB(final List<LevelOneListEntity> list){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(list != null && list.size() != 0)
					try {
						api.saveChannelListFromDb(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}).start();
    }
    
    private void asynStore2DB4Focuse(final List<ChannelListFocuseEntity> list) {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                if (list != null && list.size() != 0) {
                    try {
                        api.saveChannelListFocuseFromDb(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Writes synchronously on the caller's thread; in this class its caller is
     * checkMdata4focuseData, which runs on a worker thread. Null or empty lists do nothing.
     */
    private void store2DB4Focuse(List<ChannelListFocuseEntity> list) {
        if (list != null && list.size() != 0) {
            try {
                api.saveChannelListFocuseFromDb(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
    }

    public void setVisiable(Enum visible) {
        // States are compared by identity, and any other value leaves all four views as they are.
        if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout2.setVisibility(View.GONE); //加载进度条 圆圈动画
            loadingFailLayout.setVisibility(View.GONE); //加载失败 显示文字 网络错误
            listView.setVisibility(View.VISIBLE); //内容项目的Item
        } else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
            loadingLayout2.setVisibility(View.VISIBLE); 
            contentLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadingFailLayout.setVisibility(View.GONE);
        } else if(visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW){
        	loadingFailLayout.setVisibility(View.VISIBLE);
        	loadingLayout2.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }
    /**获取数据失败*/
    private void loadFailedShowView(int isNoData){
    	// Clearing the load-more guard lets the next scroll to the end try again.
    	isRefresh = false;
        if(mPullRefreshListView.isRefreshing()){
            mPullRefreshListView.onRefreshComplete(); //刷新完成 就收缩
        }
        // The full failure panel appears only when mCatid has no cached rows; otherwise the list
        // stays visible and only a toast reports the failure.
        if(mActivity.channelDataCache.get(String.valueOf(mCatid))==null || ((ArrayList) mActivity.channelDataCache.get(String.valueOf(mCatid))).size()==0){
            setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW); //加载失败 缓存数据为Null
        }else{
            if(isNoData == 1){
        		CustomToast.makeText(mActivity, mActivity.getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
        	}else {
        	    CustomToast.makeText(mActivity, mActivity.getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show();
			}
            mPullRefreshListView.removeFooterView(mRefreshLayout); //移除加载更多布局
        }
    }
    
    private void getMoreNews() {
        // The scroll listener sends message 8 only when mData is not empty, so the last-item
        // lookup below has a row to read.
        if (ConnectionUtil.isConnected(mActivity)) {
            listView.setFooterDividersEnabled(true); //设置footer和listview个item分割线 需要注意的地方是只有在addFooterView()方法调用之前调用，才会起作用。因为在addFooterView()方法中才会判断是否显示分割线。
            ((TextView)mRefreshLayout.findViewById(R.id.pull_to_refresh_text)).setTextColor(mActivity.getResources().getColor(R.color.home_allsub_child_topnews));
            mPullRefreshListView.addFooterView(mRefreshLayout); //监听到ListView 滑动到底部 加入新的布局/加载更多
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Example: with 20 rows, the 20th row's update time is sent with motion 1, and
                    // the server returns the items that follow it.
                    httpGetListDataMore(mCatid, mData.get(mData.size() - 1).getUpdatetime()); //以最后一条的更新时间加载更多
                }
            }).start();
        } else {
            // Offline, the guard and footer are undone straight away, because no bind or failure
            // message will arrive to do it.
            isRefresh = false;
            mPullRefreshListView.removeFooterView(mRefreshLayout); //去掉ListView  加载更多 布局
                CustomToast.makeText(mActivity, mActivity.getString(R.string.getDataFailure), Toast.LENGTH_SHORT).show();
        }
    }
    
    private void getNewsOfChannelFromServer(int catid,Long updatetime) {
        // The refresh time is recorded before the request, so it is set even when the request
        // fails.
        channel.setLastRefreshTime(System.currentTimeMillis());
        
        httpGetListData(catid,updatetime);
    }
    
    private void getNewsOfChannelFromServer(int catid) {
        channel.setLastRefreshTime(System.currentTimeMillis());
        
        httpGetListData(catid);
    }
    
    /**
     * Uses the same merge rules as the List overload. Java picks this overload only when the first
     * argument is statically an ArrayList and the second is an ArrayList or null.
     */
    private ArrayList<LevelOneListEntity> mergeNewsData(ArrayList<LevelOneListEntity> newlist,ArrayList<LevelOneListEntity> oldList){
        for(int i =0;i<newlist.size();i++){
            if(oldList!=null && oldList.size() != 0){
                boolean isExsit = false;
                for(int j = 0;j<oldList.size();j++){
                    if(oldList.get(j).eEquals(newlist.get(i))) {
                        oldList.get(j).update(newlist.get(i)); //用新数据更新已有实体
                        isExsit = true;
                        break;
                    }
                }
                if (isExsit) {
                    Log.d(TAG,"merge news data:" + String.valueOf(newlist.get(i)));
                } else {
                    oldList.add(newlist.get(i));
                }
            }else{
                oldList = new ArrayList<LevelOneListEntity>();
                oldList.add(newlist.get(i));
            }
        }
        newlist.clear();
        return oldList; //总数据 list
    }
    
    public  Class getGenericType(int index) {
        Type genType = getClass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType)
                .getActualTypeArguments();
        if (index >= params.length || index < 0) {
            throw new RuntimeException("Index outof bounds");
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }
    
    /**
     * 初始化头部信息
     * @param listView
     */
    private void initListHead(ListView listView) {        
        // Inflated with no parent so it can be passed to addHeaderView; myLayout and fouceVp are
        // looked up inside it.
        header = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.focue_image_detail_pager, null);
        myLayout = (MyLayout) header.findViewById(R.id.mylayout);
        fouceVp = (ViewPager)myLayout.findViewById(R.id.pager);
        setImageViewScale(myLayout); //处理 轮播图 的 比例
        fouceVp.setCurrentItem(0);
        myLayout.setChild_viewpager(fouceVp);//滑动 手势处理操作
    }       
    
    /**
     * 设置图文轮播图片的大小
     */
    private void setImageViewScale(View view) {
        // The carousel fills the screen width at a 5:3 ratio. Example: 1080 px wide gives 1080 * 3
        // / 5 = 648 px high, using integer division.
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay()
                .getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                screenWidth, screenWidth * 3 / 5);
        view.setLayoutParams(layoutParams);
    }
    /**
     * 获取图文轮播数据
     * @param catid
     */
    private void getfocuseData(int catid) {
        Log.d(TAG,"getfocuseData() " + " catid=" + catid);
        // Hidden first, so a channel without carousel items does not keep the previous channel's
        // pages.
        myLayout.setVisibility(View.GONE);
        final List<ChannelListFocuseEntity> mFoucesData = (List<ChannelListFocuseEntity>) mActivity.focuesDataCache.get(String.valueOf(catid));
        //轮播图片数据要从集合处理好呈现！
        if (mFoucesData!=null && mFoucesData.size() > 0) {
            Log.d(TAG,"checkMdata4focuseData()");
            myLayout.setVisibility(View.VISIBLE);
            RadioGroup radioGroup= (RadioGroup) myLayout.findViewById(R.id.rd);
            // Makes one 10 dp radio button per carousel item, so the indicator count matches the
            // page count that the listener indexes.
            radioGroup.removeAllViews();
            for (int i = 0; i < mFoucesData.size(); i++) {
                RadioButton radioButton = new RadioButton(mActivity);
                int size = DensityUtils.dip2pix(mActivity, 10);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size,size);
                lp.gravity = Gravity.CENTER ;
                radioButton.setLayoutParams(lp);
                radioButton.setButtonDrawable(R.drawable.radiobutton_selector);
                radioGroup.addView(radioButton);
            }
           
            // Each call builds a new adapter and listener from the cached list, replacing the
            // previous channel's pages.
            mFoucesAdapter = new FocusePageAdapter(LayoutInflater.from(mActivity) ,mFoucesData);
            fouceVp.setAdapter(mFoucesAdapter);
            FocuseOnPageChangeListener focuseListener = new FocuseOnPageChangeListener((RadioGroup)myLayout.findViewById(R.id.rd),mFoucesData,mFoucesAdapter.listViews);
            fouceVp.setOnPageChangeListener(focuseListener);
            mFoucesAdapter.notifyDataSetChanged();
            // With two or more pages, moving to 1 and back to 0 makes the pager call
            // onPageSelected(0), which loads the first image and title and checks the first
            // indicator.
            fouceVp.setCurrentItem(1, false);
            fouceVp.setCurrentItem(0, false); //不改变位置 都不调用 PageChange 方法 改变图片 及 字体。因为 fouceVp.setCurrentItem()：The index must be from 0 to getAdapter().getCount() - 1 必须改变一次
            if (mFoucesData.size() == 1) { //只有一张时位置无法改变，直接选中
                focuseListener.onPageSelected(0);
            }
           Log.d(TAG,"getfocuseData() mFoucesData.size()="+mFoucesData.size());
        }
    }
    
    /**
     * Holds three parallel lists that share the page index: the indicator buttons, the carousel
     * entities and the adapter's page views.
     */
    class FocuseOnPageChangeListener implements ViewPager.OnPageChangeListener{
        RadioGroup radioGroup;
        List<ChannelListFocuseEntity> lists;
        List<ViewGroup> listViews;
        FocuseOnPageChangeListener(RadioGroup radioGroup,List<ChannelListFocuseEntity> lists, List<ViewGroup> listViews ){
            this.radioGroup=radioGroup;
            this.lists=lists;
            this.listViews = listViews;
        }

        @Override
        public void onPageSelected(int position) {
            // Each page view's tag is its ImageView, set in FocusePageAdapter; the selected page's
            // thumbnail loads into it, and the title and checked indicator follow the same index.
            ImageFetcher.getInstance(mActivity).loadImage(lists.get(position).getThumb(), 
                    (ImageView)listViews.get(position).getTag());
            ((TextView)myLayout.findViewById(R.id.newspaper_header_desc)).setText(lists.get(position).getTitle());
            ((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
        }
      
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
    }
    
    /**
     * 检测是否有轮播数，如果有就写数据库
     * @param mData
     */
    private void checkMdata4focuseData(List<LevelOneListEntity> mData, int catid) {
        // Removes posids == 1 items from the passed list in place and saves them, then reloads
        // this catid's carousel from the database into focuesDataCache. Example: 20 items with 3
        // marked give a 17-item list and 3 saved entries. The reload runs even when none were
        // marked. If it fails, the exception is swallowed and the cache is left as it was.
        if (mData != null && mData.size() > 0) {
            List<ChannelListFocuseEntity> focuseList = new ArrayList<ChannelListFocuseEntity>();
            if (mData != null) {
                Iterator<LevelOneListEntity> iter = mData.iterator();
                while (iter.hasNext()) {
                    LevelOneListEntity item = iter.next();
                    if (item.getPosids() == 1) {
                        Log.d("COUNT","添加");
                        ChannelListFocuseEntity focuse = new ChannelListFocuseEntity();
                        // item.update returns the entity it filled, so focuse is that returned
                        // object.
                        focuse = item.update(focuse);
                        iter.remove();// 在迭代器遍历集合之间要用迭代器去删除不然就会出现异常。错误信息：java.util.ConCurrentModificationException。
                        
                        focuseList.add(focuse);
                    }
                }
            }
            store2DB4Focuse(focuseList);//把焦点图的新闻 存入到数据库中
            // The same list object is emptied and reused to hold the database result that goes
            // into the cache.
            focuseList.clear();
            try {
                focuseList.addAll(api.getChannelListFocuseFromDb(String.valueOf(catid)));
                mActivity.focuesDataCache.remove(String.valueOf(catid));
                mActivity.focuesDataCache.put(String.valueOf(catid), focuseList);
            } catch (Exception e) {
            }
            
        }
    }
    
    /**
     * 检测是否有轮播数据,有就写入缓存
     * @param mData
     */
    private void checkMdata4focuseData(List<ChannelListFocuseEntity> mData,boolean ifRefresh) {
        // Keys on mCatid, not on a passed catid. With ifRefresh true it replaces the entry; with
        // false it only fills a missing one, so an existing carousel for the channel is kept.
        if (mData != null && mData.size() > 0) {
            if (ifRefresh) {
                mActivity.focuesDataCache.remove(String.valueOf(mCatid));
                mActivity.focuesDataCache.put(String.valueOf(mCatid), mData); //替换缓存
            } else {
                if (mActivity.focuesDataCache.get(String.valueOf(mCatid)) == null) {
                    mActivity.focuesDataCache.put(String.valueOf(mCatid), mData);
                }
            }
        }
    }
    /**
     * Builds every page up front, one per entity. Each ImageView is tagged with its entity for the
     * click handler, and each page is tagged with its ImageView for the page listener.
     */
    private class FocusePageAdapter  extends  PagerAdapter{
        List<ViewGroup> listViews= new ArrayList<ViewGroup>();
        List<ChannelListFocuseEntity> lists;
        public FocusePageAdapter( LayoutInflater inflater, List<ChannelListFocuseEntity> lists){
            this.lists = lists;
            for(ChannelListFocuseEntity entity:lists){
                
            ViewGroup v =  (ViewGroup) inflater.inflate(R.layout.image_detail_fragment, null);
            ImageView mImageView = (ImageView) v.findViewById(R.id.imageView);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY); //充满X、Y
            mImageView.setTag(entity);
          v.setTag(mImageView);
            listViews.add(v);
            }
        }
        @Override
        public int getCount() {
            // Reports 0 pages for a null list.
            return   (lists==null)?0:lists.size() ;
        }

        //页面视图保留，不移除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
        
        @Override
        public void destroyItem(final View container, final int position,
                final Object object) {
        }
        

        @Override
        public Object instantiateItem(View collection, final int position) {
            Log.d("COUNT","instantiateItem,position="+position+"url="+lists.get(position).getThumb()+",lists.get(position).getTitle()="+lists.get(position).getTitle());
            try {
                ((ViewPager) collection).addView(listViews.get(position), 0);
                // Page 0 sets the header title as soon as it is created, before any selection
                // event.
                if(position == 0 ) {
                    ((TextView)myLayout.findViewById(R.id.newspaper_header_desc)).setText(lists.get(position).getTitle());
                }
                ((ImageView)listViews.get(position).getTag()).setOnClickListener(mOnClickListener);
            } catch (Exception e) {
            }
            return  listViews.get(position);
        }
        
        /**
         * Every carousel tap opens ContentActivity with the entity's catid, id and comment count,
         * whatever the catid is. The slide transition is applied on the parent of the host
         * activity.
         */
        View.OnClickListener mOnClickListener=new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ChannelListFocuseEntity entity = (ChannelListFocuseEntity)v.getTag();
                Intent intent = new Intent(mActivity ,ContentActivity .class);
                intent.putExtra("key_cat_id",entity.getCatid()+"");
                intent.putExtra("key_news_id", entity.getId()+"");
                intent.putExtra("key_news_coment_num", entity.getCommentNum());
                
                Log.d(TAG,"entity.getCatid()="+entity.getCatid()+",entity.getId()="+entity.getId()+",entity.getCommentNum()="+entity.getCommentNum());
                mActivity.startActivity(intent);
                mActivity.getParent().overridePendingTransition(R.anim.in_from_right,  
                        R.anim.no_anim);
            }
        };

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match page
            // and key.
            return view ==object;
        }
    }
    
}
