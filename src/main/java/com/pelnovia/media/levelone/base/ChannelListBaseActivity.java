/*
 * Shows a channel news screen: a pager with one page per selected channel, a tappable strip of
 * channel names above it, and editors for choosing which channels appear. onCreate asks mControl
 * for the channels of typeId, and getChannelsCallBack, once called, waits 600 ms and then builds
 * channelEditList from channels whose currentLocation is 0 (at most 15). From that list it builds
 * the header, the pager adapter and the page listener, which all share it. Only three page views
 * are inflated and reused by position modulo three, each tagged with a NewsViewBuilderBase that
 * shows a channel's news, and timeMap sets the builder's refresh flag to true for a channel at
 * most once per 30 minutes. Channels can be chosen in a tap grid (initChannelEntityEdit2) or in a
 * pair of drag grids (initChannelEntityEdit), and both save the whole channelList through
 * mControl.saveChannelList.
 */
package com.pelnovia.media.levelone.base;

import static com.pelnovia.media.widget.DragGridView.animationLock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.ChannelListFocuseEntity;
import com.pelnovia.media.launch.widget.PagerAdapter;
import com.pelnovia.media.launch.widget.ViewPager;
import com.pelnovia.media.launch.widget.ViewPager.OnPageChangeListener;
import com.pelnovia.media.levelone.control.LevelOneControl;
import com.pelnovia.media.util.ChannelEditComparator;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.util.DensityUtils;
import com.pelnovia.media.widget.DragGridAdapter;
import com.pelnovia.media.widget.DragGridView;
import com.pelnovia.media.widget.DragGridView.DragItemOnClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

// 使用ViewPager来处理列表的活动
// 需要继承此类的Activity 实现abstract setTypeId()方法
public abstract class ChannelListBaseActivity<T extends LevelOneControl, V extends ChannelListBaseAdapter> extends
		BaseActivity<T> {
	private static final String CHANNEL_ONNREADY_CALLBACK = "channelOnreadyCallBack";
	private static final String TAG = ChannelListBaseActivity.class.getSimpleName();

	private ArrayList<TextView> headlistview = new ArrayList<TextView>();// 存放栏目头的集合
	
	/** 子目录(频道)列表 */
	protected List<ChannelEntity> channelList;
	protected String adapterClassName;
	
	private ViewGroup loadingLayout;
	private View loadingFailLayout;
	
	LinearLayout channelColumnLayout;// 栏目头
	private HorizontalScrollView headScrollView;// 头部滚动控件
	ViewPager mViewPager;
	// 页面切换获取section_id
	private int mChannelId = 10;// 栏目ID

	/**
	 * Pager position of the page on show; getCurrent and MyPagerAdapter map it onto the pooled
	 * views with % listViews.size(), so with three views position 4 uses view 1.
	 */
	private int currentIdx = 0;// 记录当前显示列表索引(viewpager)

	/**
	 * Filled by the subclass in setTypeId, which onCreate calls before passing typeId to
	 * mControl.getChannels.
	 */
	protected String typeId;// 在初始化时设置


	// 控制更新UI时间间隔
	public HashMap<Integer, Long> timeMap = new HashMap<Integer, Long>();
	
	/**
	 * Size of the page view pool built by getViews; every pager position reuses one of these views
	 * rather than inflating its own.
	 */
	public static final int LOAD_PAGE_COUNT = 3;// 默认加载三个页面

	// 频道编辑
	protected RelativeLayout rlEdit;
	private LinearLayout llEditContainer;
	private LinearLayout llEdit;
	private RelativeLayout rlTransparentArea;
	private TextView confirm;
	private TextView cancel;
	/**
	 * Pool of inflated page views, each tagged with its NewsViewBuilderBase; MyPagerAdapter is
	 * given this same list and indexes it by position modulo its size.
	 */
	ArrayList<View> listViews;

	// 编辑
	private DragGridView dragGridViewEdit;
	/**
	 * Grid of unselected channels in the drag editor; getEditToMoreAniamtion reads its child
	 * positions to aim the flying copy of an item.
	 */
	private DragGridView dragGridViewMore;
	private DragGridAdapter dragAdapterEdit;
	private DragGridAdapter dragAdapterMore;
	private RelativeLayout rlChannelEdit;
	private RelativeLayout rlChannelMore;
	private TextView tvMoreChannel;

	/**
	 * Unselected channels (currentLocation 1) for the lower drag grid; filled by
	 * mergeChannelLocation and by drag moves out of channelEditList.
	 */
	private ArrayList<ChannelEntity> channelMoreList = new ArrayList<>();
	/**
	 * Selected channels in the order the header and pager show them; the editors refuse to shrink
	 * it below 5 or grow it past 15, and getChannelsCallBack hands this same instance to the pager
	 * adapter and the page listener.
	 */
	private ArrayList<ChannelEntity> channelEditList = new ArrayList<>();
	/** Each channel's currentLocation when the edit panel opened, put back by cancel. */
	private int[] locationsBeforeEdit;
	
	/**
	 * Created in initData during onCreate, so it is null before then.
	 */
	public HashMap<String, Object> channelDataCache = null;
	public HashMap<String, List<ChannelListFocuseEntity>> focuesDataCache = new HashMap<>();
	
	/**
	 * Created with the activity on the main thread, so the delayed work posted in
	 * getChannelsCallBack runs on the UI thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Guards the rebuild of both channel lists in mergeChannelLocation.
	 */
	private Object channelLock = new Object();


	/**
	 * Created anew on each getChannelsCallBack run; the tap editor's confirm calls
	 * notifyDataSetChanged on it, which needs that callback to have run first.
	 */
	protected MyPagerAdapter mMyPagerAdapter;

	/**
	 * Set to the resumed instance in onResume and cleared in onPause, so the static
	 * onKeyDownStatic can reach that instance's edit panel.
	 */
	static ChannelListBaseActivity<?, ?> activity;
	static boolean isLiving = false;
	/**
	 * Set when the tap editor opens its panel and cleared when the panel closes or onKeyDownStatic
	 * hides it.
	 */
	static boolean isEditing = false;

	/**
	 * Subclasses set typeId here; onCreate calls it after the views are built and before channels
	 * are requested.
	 */
	public abstract void setTypeId();

	/**
	 * Returns null here and ignores its argument.
	 */
	public ChannelListBaseAdapter getAdapterInstance(
			ChannelListBaseAdapter adapter) {
		return null;
	}
	

	/**
	 * Order matters: initView must set loadingLayout before setVisiable uses it, initViewPager
	 * must fill listViews before a callback builds the adapter, and setTypeId must run before
	 * typeId is sent to mControl. The loading view stays up until getChannelsCallBack switches to
	 * content or failure.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final long time = System.currentTimeMillis();
		Log.d("VP", "ac onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list_layout);
		initData();// 初始化数据
		initView();// 初始化控件
		initViewPager();// 初始化viewpager
		setTypeId();// 设置频道字段
		// Until getChannelsCallBack runs, the pager has no adapter.
		mControl.getChannels(typeId);
		setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
		Log.d(TAG, "onCreate() consume=" + (System.currentTimeMillis() - time));
	}
	
	private void initView() {
		final long time = System.currentTimeMillis();
		headScrollView = (HorizontalScrollView) findViewById(R.id.news_center_head);
		channelColumnLayout = findView(R.id.channel_column_layout);
		loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		loadingFailLayout = findViewById(R.id.loading_fail_layout);
		Log.d(TAG, "initView() consume time=" + (System.currentTimeMillis() - time));
	}
	
	private void initData() {
		channelDataCache = new HashMap<String, Object>();

	}
	
	private void initViewPager() {
		final long time = System.currentTimeMillis();
		listViews = new ArrayList<View>();
		// 准备3个vieww
		getViews(LOAD_PAGE_COUNT);// 初始化viewpager

		ViewConfiguration vc = ViewConfiguration.get(this);

		mViewPager = findView(R.id.vPager);
		mViewPager.setMinimumVelocity(vc
				.getScaledMaximumFlingVelocity());
		Log.d(TAG, "initViewPager() consume time=" + (System.currentTimeMillis() - time));
	}
	
	/**
	 * Clears and refills listViews with count inflated pages, each with a NewsViewBuilderBase
	 * bound to a placeholder channel whose id 10 matches the starting mChannelId; instantiateItem
	 * later passes each view the real channel through showChannelNewsToUi.
	 */
	private void getViews(int count) {
		final long time = System.currentTimeMillis();
		listViews.clear();
		LayoutInflater mInflater = getLayoutInflater();
		for (int i = 0; i < count; i++) {
			View view = mInflater.inflate(R.layout.item_news_channel_list_,
					null);
			listViews.add(view);
			NewsViewBuilderBase newsViewBuilder = new NewsViewBuilderBase(this, view, new ChannelEntity(10,"要闻"));
			view.setTag(newsViewBuilder);
		}
		Log.d(TAG, "getViews() consume time=" + (System.currentTimeMillis() - time));
	}
	
	@Override
	protected void onResume() {
		activity = this;
		isLiving = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		isLiving = false;
		activity = null;
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d("VP", "ac onStop()");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("VP", "ac onDestroy()");
		super.onDestroy();
	}


	// 初始化头部视图
	protected void setHeaderView(final List<ChannelEntity> channelEntities) {
		
		// With four or fewer channels the strip's scroll view is disabled; with five or more it is
		// enabled. Each name view takes its channel's catid as its view id, which is how
		// setFocusChannel finds it with findViewById and how ChannelItemOnclickListener maps a
		// click back to a page.
		int count = channelEntities.size();
		if (count <= 4) {
			headScrollView.setEnabled(false);
		} else {
			headScrollView.setEnabled(true);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// The strip is emptied first, so each call rebuilds it wholly from channelEntities.
		channelColumnLayout.removeAllViews();
		
		LinearLayout newsCenterColumnHeadItem = null;
		TextView channel_view = null;
		for (int i = 0; i < count; i++) {
			newsCenterColumnHeadItem = (LinearLayout) inflater
					.inflate(R.layout.item_channel_navigation, null);
			channel_view = (TextView) newsCenterColumnHeadItem.findViewById(R.id.col_channel_name);
			channel_view.setId(channelEntities.get(i).getCatid());
			channel_view.setText(channelEntities.get(i).getCatname());
			channel_view.setOnClickListener(new ChannelItemOnclickListener(channelEntities, mViewPager));
			headlistview.add(channel_view);

			// Subclass hook, called on each item before it is added to the strip.
			measureHeaderItem(newsCenterColumnHeadItem);

			channelColumnLayout.addView(newsCenterColumnHeadItem);
		}
		
	}

	
	/**
	 * Turns a header click into a pager move: it scans the list for entries whose catid matches
	 * the clicked view's id and selects that page; if several matched, the last one would win.
	 */
	class ChannelItemOnclickListener implements OnClickListener {

		List<ChannelEntity> mChannelList = null;
		ViewPager viewPager = null;

		ChannelItemOnclickListener(List<ChannelEntity> mChannelList,
				ViewPager mViewPager) {
			this.mChannelList = mChannelList;
			this.viewPager = mViewPager;
		}

		@Override
		public void onClick(View v) {
			for (int i = 0; i < mChannelList.size(); i++) {
				if (mChannelList.get(i).isCurrentChannel(v.getId())) {
					viewPager.setCurrentItem(i);
				}
			}
		}

	}
	
	
	/**
	 * Empty here, so header items keep their inflated size unless a subclass overrides it.
	 */
	protected void measureHeaderItem(ViewGroup view) {
		
	}
	
	
	// 设置栏目头获取焦点
	protected void setFocusChannel(final List<ChannelEntity> channelEntities) {
		// Highlights the header name whose id is mChannelId, dims every other one, then nudges the
		// strip so the highlighted name comes into view. The lock on the activity keeps calls from
		// the page listener, the callback and the editors from overlapping.
		synchronized (this) {
			int count = channelEntities.size();
			channelColumnLayout = (LinearLayout) headScrollView
					.findViewById(R.id.channel_column_layout);
			if (channelColumnLayout != null) {
				TextView currChannelView;
				TextView preChannelView;
				for (int i = 0; i < count; i++) {
					if (channelEntities.get(i).isCurrentChannel(mChannelId)) {
						currChannelView = (TextView) headScrollView
								.findViewById(mChannelId);
						if(currChannelView!=null){							
							currChannelView.setTextColor(getResources().getColor(R.color.color_title));
							
							currChannelView.setBackgroundResource(R.drawable.title_check_item_bg_common);
							int[] p1 = new int[2];
							currChannelView.getLocationInWindow(p1);

							// The name's window x plus its width is compared with the strip's
							// width: past the right edge the strip scrolls right by one item's
							// width, and a negative x scrolls left by that overhang plus 10dp.
							// Example: x = -30 px and 10dp = 20 px gives scrollBy(-50, 0).
							if (p1[0] + currChannelView.getWidth() > (headScrollView.getWidth())) {
								headScrollView.scrollBy(((View) currChannelView
										.getParent()).getWidth(), 0);
							} else if (p1[0] < 0) {
								headScrollView.scrollBy(
										p1[0]
												- DensityUtils
														.dip2pix(
																getApplicationContext(),
																10), 0);
							}
						}
					} else {
						// Every other channel is found by its catid, the id setHeaderView gave its
						// name view.
						preChannelView = (TextView) headScrollView
								.findViewById(channelEntities.get(i).getCatid());
						preChannelView.setTextColor(getResources().getColor(R.color.font_color_bbbbbb));
						preChannelView
								.setBackgroundResource(R.drawable.transparentColorVersin3_3);
					}
				}
			}
		}
	}
	
	
	// 超过30分钟未刷新则记录刷新时间并返回true
	private boolean getIsOutTimeGetData(ChannelEntity channelEntity) {
		// timeMap holds, per catid, the last time in ms a refresh was granted. A channel is due
		// when it has no entry, its entry is 0, or more than 1,800,000 ms (30 minutes) have
		// passed, and being due also stamps the current time. Example: a stamp of 1,000,000 and a
		// current time of 2,900,001 differ by 1,900,001, which exceeds 1,800,000, so the method
		// returns true and the stamp becomes 2,900,001; a second call right after returns false.
		boolean isOutTime;
		if (timeMap.containsKey(channelEntity.getCatid())) {
			long lastRefreshTime = timeMap.get(channelEntity.getCatid());
			if (lastRefreshTime == 0
					|| System.currentTimeMillis() - lastRefreshTime > 1800000L) {
				timeMap.put(channelEntity.getCatid(), System.currentTimeMillis());
				isOutTime = true;
			} else {
				isOutTime = false;
			}
		} else {
			timeMap.put(channelEntity.getCatid(), System.currentTimeMillis());
			isOutTime = true;
		}
		return isOutTime;
	}


	/**
	 * Adapter over the selected channels that reuses the pooled page views instead of making one
	 * per page.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private List<View> listViews;

		List<ChannelEntity> mChannelList;

		public MyPagerAdapter(List<View> listViews, List<ChannelEntity> channelList) {
			this.listViews = listViews;
			mChannelList = channelList;
		}

		@Override
		public int getCount() {
			// Reports one page when the list is null or empty, so the pager still has an item to
			// show.
			return mChannelList != null && mChannelList.size() != 0 ? mChannelList.size() : 1;
		}
		
		// 复用listViews中的视图，并显示对应频道的数据
		@Override
		public Object instantiateItem(View container, int position) {
			// The view for a position is listViews[position % size], and any exception from
			// addView is swallowed so the method still returns that view. Example with three
			// views: positions 1 and 4 share view 1.
			try {
				((ViewPager) container).addView(
						listViews.get(position % listViews.size()), 0);
			} catch (Exception e) {
			}
			
			// Positions beyond the list, such as the single page of an empty list, get the view
			// but no data.
			if (mChannelList != null && mChannelList.size() > position ) {
				NewsViewBuilderBase builder = (NewsViewBuilderBase) listViews.get(position % listViews.size()).getTag();
				// Read-only staleness check; the stamp in timeMap is only written when the page
				// settles in onPageComplete or in reInitCurrentPage.
				boolean tag = getflagOutTimeGetData(mChannelList.get(position));
				Log.d(TAG, "getflagOutTimeGetData(mChannelList.get(position))=" + tag);
				builder.showChannelNewsToUi(mChannelList.get(position),true, tag);
			} 
			return listViews.get(position % listViews.size());
		}

		/**
		 * Nothing is removed here, so each pooled view stays in the pager and is fed again by
		 * instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * instantiateItem returns the pooled view itself as the key, so an identity check pairs a
		 * page with its view.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	// 根据不同获取数据时间间隔取得不同的数据
	private boolean getflagOutTimeGetData(ChannelEntity channelEntity) {
		// Same staleness test as getIsOutTimeGetData but it never writes timeMap, so building a
		// page in instantiateItem does not use up the channel's 30-minute refresh.
		boolean isOutTime;
		if (timeMap.containsKey(channelEntity.getCatid())) {
			long lastRefreshTime = timeMap.get(channelEntity.getCatid());
			if (lastRefreshTime == 0
					|| System.currentTimeMillis() - lastRefreshTime > 1800000L) {
				isOutTime = true;
			} else {
				isOutTime = false;
			}
		} else {
			isOutTime = true;
		}
		return isOutTime;
	}
	
	// 重新初始化currentpage
	protected void reInitCurrentPage() {
		// Keeps the current page if the edited list still has the same catid at currentIdx,
		// otherwise falls back to page 0, then syncs mChannelId and the pager. Example: currentIdx
		// 2 with mChannelId 37 stays at 2 when entry 2 still has catid 37; if that channel was
		// removed or moved, the pager goes to page 0.
		if (channelEditList != null && channelEditList.size() > 0) {
			int currentIdx = this.currentIdx;
			// 如果头部编辑导致位置变更 则currentIdx初始化为0 否则保留currentIdx的值

			if (!(channelEditList.size() > this.currentIdx && mChannelId == channelEditList
					.get(this.currentIdx).getCatid())) {
				this.currentIdx = 0;
			}

			mChannelId = channelEditList.get(this.currentIdx).getCatid();
			
			// 设置到该频道
			mViewPager.setCurrentItem(this.currentIdx);

			// Only page 0 is loaded here, and only when its channel is due by getIsOutTimeGetData,
			// which also stamps it; other indexes are not loaded by this method.
			if (this.currentIdx == 0) {

				boolean flag = getIsOutTimeGetData(channelEditList.get(this.currentIdx));
				// 过刷新时间 获取刷新数据
				if (flag) {
					getCurrent().showChannelNewsToUi(channelEditList.get(this.currentIdx),
							true, flag);
				}
			}
		}
	}
	
	/**
	 * Returns the builder tagged on the pooled view that currentIdx maps to; listViews must
	 * already be filled by getViews.
	 */
	public NewsViewBuilderBase getCurrent() {
		View view = listViews.get(currentIdx % listViews.size());
		if (view != null) {
			return (NewsViewBuilderBase) view.getTag();
		}
		return null;
	}

	/**
	 * Switches among three states: content shows the edit button, channel strip and pager and
	 * hides both loading views; loading and failure each show their own view and hide the other
	 * one and the three content views. Any other value changes nothing.
	 */
	public void setVisiable(Enum visible) {
		if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
			findViewById(R.id.rl_edit).setVisibility(View.VISIBLE);
			findViewById(R.id.channel_tag_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.vPager).setVisibility(View.VISIBLE);
			
			loadingLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
			
		} else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingFailLayout.setVisibility(View.GONE);

			findViewById(R.id.rl_edit).setVisibility(View.GONE);
			findViewById(R.id.channel_tag_layout).setVisibility(View.GONE);
			findViewById(R.id.vPager).setVisibility(View.GONE);
			
		} else if (visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
			loadingLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.VISIBLE);
			
			findViewById(R.id.rl_edit).setVisibility(View.GONE);
			findViewById(R.id.channel_tag_layout).setVisibility(View.GONE);
			findViewById(R.id.vPager).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Posts the rebuild 600 ms later on mHandler. Inside, setChannelEditList replaces
	 * channelEditList and wires the tap editor first, so the header, page reset, focus, adapter
	 * and page listener that follow all bind to that new list instance.
	 */
	public void getChannelsCallBack() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final long time = System.currentTimeMillis();
				Log.d(TAG, "回调");
				
				channelList = mControl.getChannelList();
				// 右上角编辑
				setChannelEditList();// 选取频道集合
				// 设置顶部菜单头
				setHeaderView(channelEditList);
				// 频道修改，需要处理顶部菜单头，数据列表回首页和获取焦点的特殊处理
				reInitCurrentPage();
				
				setFocusChannel(channelEditList);
				
				// Adapter and listener hold channelEditList by reference; the tap editor's confirm
				// clears and refills that same list in place, so both keep seeing the current
				// choice.
				mMyPagerAdapter = new MyPagerAdapter(listViews, channelEditList);
				mViewPager.setAdapter(mMyPagerAdapter);
				mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(channelEditList));
				
				// Whatever page reInitCurrentPage chose, the pager is set back to page 0 here.
				mViewPager.setCurrentItem(0);
				// Success is judged by the full channelList being non-empty, not by how many
				// channels are selected.
				if(channelList!=null && channelList.size()!=0){					
					setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
				}else {
					setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
				}
				
				Log.d(TAG, "getChannelsCallBack() consume time = " + (System.currentTimeMillis() - time));
				
				// Subclass hook, called last, after the screen is in its content or failure state.
				onChannelsCallBack();
			}
		}, 600);
		
	}
	
	public void onChannelsCallBack() {
		
	}
	
	/**
	 * Follows page changes against the list it was built with: selecting a page updates the
	 * current index, the highlighted header and the sliding menu's touch mode, and settling on it
	 * loads its news once.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {

		boolean refresh = false;
		private List<ChannelEntity> channelEntities;

		MyOnPageChangeListener(List<ChannelEntity> channelEntities) {
			this.channelEntities = channelEntities;
		}

		/**
		 * refresh marks that onPageComplete should load this page once. The first and last
		 * positions get TOUCHMODE_MARGIN, and a single page is both.
		 */
		public void onPageSelected(int position) {
			refresh = true;
			// currentIdx follows the pager even when the position is outside the list, so
			// getCurrent keeps matching the page on show.
			currentIdx = position;
			if (channelEntities != null && channelEntities.size() > position && 
					channelEntities.get(position) != null) {
				// setFocusChannel highlights by mChannelId, so the id is updated before it is
				// called.
				mChannelId = channelEntities.get(position).getCatid();
				setFocusChannel(channelEntities);
			}
			
			// 首页和末页时切换菜单的触摸模式
			switch (position) {
			// Example with 6 channels: positions 0 and 5 use TOUCHMODE_MARGIN, positions 1 to 4
			// use TOUCHMODE_NONE.
			case 0:
				BaifenshuaiApplication.getInstance().getMenu()
						.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				break;
			default:
				if (position == channelEntities.size() - 1) {
					BaifenshuaiApplication.getInstance().getMenu()
							.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				} else {
					BaifenshuaiApplication.getInstance().getMenu()
							.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}
			}


		}
		

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		

		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageComplete(int position) {
			// getIsOutTimeGetData stamps the channel here, so coming back to the same page within
			// 30 minutes passes false as the refresh flag. refresh is cleared even when the
			// position has no channel.
			Log.d(TAG, "onPageComplete() position % listViews.size()=" + position % listViews.size() 
					+ ",position=" + position);
			if (refresh) { // 放开刷新 滑动状态复位
				if(channelEntities!=null && channelEntities.size() > position && 
						channelEntities.get(position) != null){
					NewsViewBuilderBase builder = (NewsViewBuilderBase) listViews.get(
							position % listViews.size()).getTag();
					boolean flag = getIsOutTimeGetData(channelEntities.get(position));
					builder.showChannelNewsToUi(channelEntities.get(position), true, flag);
				}
				refresh = false;
			}
		}
	}
	
	
	/**
	 * 确定将要编辑的channelEditList
	 * */
	public void setChannelEditList() {
		// Takes channels with currentLocation 0, in channelList order, into a new list and stops
		// at 15, so a 16th selected channel is left out. It then rebuilds the tap editor, whose
		// confirm label reads this list's size.
		channelEditList = new ArrayList<>();
		for (ChannelEntity channelEntity : channelList) {
			if (channelEntity.getCurrentLocation() == 0
					&& channelEditList.size() < 15) {
				channelEditList.add(channelEntity);
			}
		}
		
		initChannelEntityEdit2();
	}
	

	/**
	 * channelEditList:要编辑的集合
	 * channelList:所有频道的集合
	 * 初始化频道编辑
	 * 
	 * */
	public void initChannelEntityEdit2() {
		// Wires the tap editor: one listener serves the edit button, the dimmed backdrop, confirm
		// and cancel, and a grid of every channel name is appended to llEditContainer. Whichever
		// of this method and initChannelEntityEdit runs last owns the click handlers of rl_edit
		// and rl_black_back.
		rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
		llEdit = (LinearLayout) findViewById(R.id.ll_channel_edit);
		rlTransparentArea = (RelativeLayout) findViewById(R.id.rl_black_back);// 透明层，用于关闭动画
		llEditContainer = (LinearLayout) findViewById(R.id.ll_channel_edit_container);
		confirm = (TextView) findViewById(R.id.channle_edit_confirm);
		cancel = (TextView) findViewById(R.id.channle_edit_cancle);
		
		// The label shows the selected count and is rewritten after every toggle and after cancel.
		confirm.setText("选择频道（" + channelEditList.size() + "）");
		
		llEdit.setClickable(true);
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_edit:
					isEditing = true;
					// Snapshots each channel's currentLocation by its index in channelList;
					// closing without confirm writes these back by the same index, so channelList
					// has to keep its order and size while the panel is open.
					locationsBeforeEdit = new int[channelList.size()];
					for (int i = 0; i < locationsBeforeEdit.length; i++) {
						locationsBeforeEdit[i] = channelList.get(i).getCurrentLocation();
					}
					llEdit.setVisibility(View.VISIBLE);
					rlTransparentArea.setVisibility(View.VISIBLE);
					break;
				case R.id.channle_edit_confirm:
					// The selected list is rebuilt from currentLocation in channelList order, not
					// in tap order, and capped at 15; it is cleared in place so the pager adapter
					// and page listener keep holding it.
					channelEditList.clear();
					for (ChannelEntity ce : channelList) {
						if (ce.getCurrentLocation() == 0
								&& channelEditList.size() < 15) {
							channelEditList.add(ce);
						}
					}
					// 重新刷新顶部SectionHeader,并且在刷新首页SectionContent
					setHeaderView(channelEditList);
					reInitCurrentPage();
					mMyPagerAdapter.notifyDataSetChanged();
					setFocusChannel(channelEditList);
					// The whole channelList, with every channel's currentLocation, is what gets
					// saved.
					mControl.saveChannelList(channelList);
				// There is no break after the confirm case, so confirming also falls into this
				// close branch and hides the panel once the new list has been saved. Cancelling
				// puts back the choice the panel opened with.
				case R.id.rl_black_back:
				case R.id.channle_edit_cancle:
					// When the panel is already hidden, a close does nothing.
					if (llEdit.getVisibility() == View.VISIBLE) {
						// Coming from confirm this restore is skipped and the saved choice stands;
						// otherwise every location is put back and the selected list and the name
						// grid are rebuilt from it.
						if (v.getId() != R.id.channle_edit_confirm) {
							channelEditList.clear();
							for (int i = 0; i < locationsBeforeEdit.length; i++) {
								channelList.get(i).setCurrentLocation(locationsBeforeEdit[i]);
								if (locationsBeforeEdit[i] == 0 && channelEditList.size() < 15) {
									channelEditList.add(channelList.get(i));
								}
							}
							confirm.setText("选择频道（" + channelEditList.size() + "）");
							// The grid is emptied first because its cells carry the selection
							// backgrounds that were just restored.
							llEditContainer.removeAllViews();
							addChannleToEditContainer(llEditContainer);
						}
						isEditing  = false;
						llEdit.setVisibility(View.GONE);
						rlTransparentArea.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
		
		rlEdit.setOnClickListener(listener);
		// The backdrop shares this listener, so a tap outside the panel takes the same path as
		// cancel.
		rlTransparentArea.setOnClickListener(listener);
		confirm.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		
		addChannleToEditContainer(llEditContainer);

	}
	
	/**
	 * Lays out channelList in rows of four, in list order, with the last row taking whatever is
	 * left. Example with 10 channels: rows start at 0, 4 and 8, and the row at 8 gets two names
	 * because 8 + 4 > 10. Each row's start index is passed on so a cell can find its channel.
	 */
	public void addChannleToEditContainer(LinearLayout llEditContainer) {
		
		LinearLayout layout;
		for (int i = 0; i < channelList.size(); i += 4) {
			if (i + 4 > channelList.size()) {
				String[] names = new String[channelList.size() - i];
				int[] flag = new int[channelList.size() - i];
				for (int j = 0; j < channelList.size() - i; j++) {
					names[j] = channelList.get(i + j).getCatname();
					flag[j] = channelList.get(i + j).getCurrentLocation();
				}
				layout = addChannleToEditContainerItem(names, flag, i);
			} else
				layout = addChannleToEditContainerItem(
						new String[] { channelList.get(i).getCatname(),
								channelList.get(i + 1).getCatname(),
								channelList.get(i + 2).getCatname(),
								channelList.get(i + 3).getCatname() },
						new int[] { channelList.get(i).getCurrentLocation(),
								channelList.get(i + 1).getCurrentLocation(),
								channelList.get(i + 2).getCurrentLocation(),
								channelList.get(i + 3).getCurrentLocation() },
						i);
			llEditContainer.addView(layout);
        }
	
	}
	
	
	/**
	 * Builds one row of four equal-weight cells and fills only the first names.length of them;
	 * unused cells stay INVISIBLE, which keeps their space and the columns aligned. A selected
	 * channel (currentLocation 0) gets the chosen background.
	 */
	public LinearLayout addChannleToEditContainerItem(String[] names, int[] flag, int index) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView[] textViews = new TextView[4];
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(5, 5, 5, 5);
			textViews[i].setLayoutParams(params);
			textViews[i].setTextColor(0xbb4d4d4d);
			textViews[i].setTextSize(12);
			textViews[i].getPaint().setFakeBoldText(true);
			textViews[i].setGravity(Gravity.CENTER);
			textViews[i].setVisibility(View.INVISIBLE);
			textViews[i].setSingleLine();
			textViews[i].setEllipsize(TextUtils.TruncateAt.END);
			textViews[i].setPadding(10, 0, 10, 0);
			layout.addView(textViews[i]);
		}
		for (int i = 0; i < names.length; i++) {
			textViews[i].setText(names[i]);
			textViews[i].setBackgroundResource(flag[i] == 0 ? R.drawable.channle_bg_choose : R.drawable.channle_bg_normal);
			textViews[i].setVisibility(View.VISIBLE);
			final int m = i;
			textViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cell m of a row starting at index maps to channelList[m + index]. A selected
					// channel is dropped only while more than 5 are selected, and an unselected
					// one is added only while fewer than 15 are. Example: with 6 selected, tapping
					// a selected name leaves 5, and tapping another selected name then only shows
					// the toast. Added channels go to the end of channelEditList; confirm later
					// rebuilds it in channelList order.
					ChannelEntity channelEntity = channelList.get(m + index);
					
					if (channelEntity.getCurrentLocation() == 0) {
						if (channelEditList.size() > 5) {
							channelEntity.setCurrentLocation(1);
							channelEditList.remove(channelEntity);
						} else {
							// 请至少保留5个频道
							Toast.makeText(ChannelListBaseActivity.this, "请至少保留5个频道", Toast.LENGTH_LONG).show();
						}
					} else {
						if (channelEditList.size() < 15) {
							channelEntity.setCurrentLocation(0);
							channelEditList.add(channelEntity);
						} else {
							// 选择频道不能超过15个
							Toast.makeText(ChannelListBaseActivity.this, "选择频道不能超过15个", Toast.LENGTH_LONG).show();
						}

					}
					confirm.setText("选择频道（" + channelEditList.size() + "）");
					
					// The background follows the entity's final state, so a refused toggle keeps
					// its old look.
					v.setBackgroundResource(channelEntity.getCurrentLocation() == 0 ? R.drawable.channle_bg_choose : R.drawable.channle_bg_normal);
				}
			});
		}
		return layout;
	}
	
	/**
	 * Lets static code close the tap editor: it hides the panel, clears isEditing and returns true
	 * only when an instance is resumed, the editor is open and the static reference is set;
	 * otherwise it returns false and changes nothing.
	 */
	public static boolean onKeyDownStatic() {
		if (isLiving) {
			if (isEditing) {
				if(activity!=null) {
					activity.llEdit.setVisibility(View.GONE);
					activity.rlTransparentArea.setVisibility(View.GONE);
					isEditing = false;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds the drag-grid editor and logs how long that took.
	 */
	public void interceptInitChannelEntityEdit() {
		final long time = System.currentTimeMillis();
		initChannelEntityEdit();
		Log.d(TAG, "interceptInitChannelEntityEdit() consume time = " + (System.currentTimeMillis() - time));
	}

	// 频道编辑
	private void initChannelEntityEdit() {
		// Builds the drag-grid editor: the upper grid shows channelEditList and the lower one
		// channelMoreList. A tap or drag on an item flies a bitmap of it toward the other grid
		// and, when the flight ends, moves the entity between the lists and flips its
		// currentLocation. The shared animationLock is set back to true on every path, refusals
		// and missing animations included.
		rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);

		dragGridViewEdit = (DragGridView) findViewById(R.id.dg_edit_channel);
		dragGridViewEdit.setSelector(R.drawable.transparentColor);
		dragAdapterEdit = new DragGridAdapter(this);
		dragGridViewEdit.setAdapter(dragAdapterEdit);

		dragGridViewMore = (DragGridView) findViewById(R.id.dg_more_channel);
		dragGridViewMore.setSelector(R.drawable.transparentColor);
		dragAdapterMore = new DragGridAdapter(this);
		dragGridViewMore.setAdapter(dragAdapterMore);

		rlChannelEdit = (RelativeLayout) findViewById(R.id.rl_channel_edit);
		// 更多频道
		tvMoreChannel = (TextView) findViewById(R.id.tv_more_channel);
		rlChannelMore = (RelativeLayout) findViewById(R.id.rl_channel_more);
		rlTransparentArea = (RelativeLayout) findViewById(R.id.rl_black_back);

		rlTransparentArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rlChannelEdit.getVisibility() == View.VISIBLE) {
					isShowChannelEditLayout(false);
				}
				
			}
		});

		rlEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapters get the current lists each time the panel opens, so earlier changes
				// to either list show up.
				dragAdapterEdit.setList(channelEditList);
				dragAdapterEdit.notifyDataSetChanged();
				dragAdapterMore.setList(channelMoreList);
				dragAdapterMore.notifyDataSetChanged();

				// bringToFront raises the edit panel above its siblings before it is animated in.
				rlChannelEdit.bringToFront();
				isShowChannelEditLayout(true);

			}
		});

		dragGridViewEdit.setDragItemOnClickListener(new DragItemOnClickListener() {
			@Override
			public void onDragItemClick(final ChannelEntity entity,
					int position, final ViewGroup itemView, final ImageView dragImageView) {
				// A tap on a selected channel is refused while 5 or fewer are selected, so at
				// least 5 stay; the item is shown again and its drag flag cleared.
				if (channelEditList.size() <= 5) {// 已选栏目必须大于5个
					CustomToast.makeText(ChannelListBaseActivity.this,
							getString(R.string.at_least_5_channel),
							Toast.LENGTH_SHORT).show();
					itemView.setVisibility(View.VISIBLE);
					entity.setDrag(false);
					animationLock = true;
				} else {
					final int[] dragImageViewLocation = new int[2];
					dragImageView.getLocationOnScreen(dragImageViewLocation);
					final ImageView imageView = new ImageView(
							getBaseContext());
					// The item's drawing cache becomes the bitmap of a new ImageView laid over the
					// content, and that image is what flies while the real item is hidden.
					itemView.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
					imageView.setImageBitmap(bm);
					LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					addContentView(imageView, layoutParams);

					Animation translateAimation = getEditToMoreAniamtion(
							dragImageViewLocation, itemView, true);

					if (translateAimation != null) {
						translateAimation
								.setAnimationListener(new Animation.AnimationListener() {
									public void onAnimationStart(
											Animation animation) {
										itemView.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										// Only after the flight does the entity leave
										// channelEditList and join the end of channelMoreList with
										// currentLocation 1; the contains checks keep it from
										// being added twice.
										channelEditList.remove(entity);
										dragAdapterEdit.setList(channelEditList);
										dragAdapterEdit.notifyDataSetChanged();
										entity.setDrag(false);
										entity.setCurrentLocation(1);

										if (!channelMoreList.contains(entity)
												&& !channelEditList.contains(entity)) {
											channelMoreList.add(
															channelMoreList
																	.size(),
															entity);
										}
										dragAdapterMore.setList(channelMoreList);
										dragAdapterMore.notifyDataSetChanged();
										imageView.setVisibility(View.GONE);
										animationLock = true;

									}
								});
						// Every drag-grid flight lasts 400 ms.
						translateAimation.setDuration(400);
						imageView.startAnimation(translateAimation);
					} else {
						itemView.setVisibility(View.VISIBLE);
						entity.setDrag(false);
						imageView.setVisibility(View.GONE);
						animationLock = true;
					}
				}

			}

			@Override
			public void onDragItem(final ChannelEntity entity, int position,
					final ViewGroup itemView, final ImageView dragImageView) {
				// A released drag. With isClick false the target depends on where the item was
				// dropped: past the divide it flies to the lower grid and is moved, otherwise it
				// flies back and stays selected.
				final int[] dragImageViewLocation = new int[2];
				dragImageView.getLocationOnScreen(dragImageViewLocation);
				final ImageView imageView = new ImageView(
						getBaseContext());
				itemView.setDrawingCacheEnabled(true);
				Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
				imageView.setImageBitmap(bm);
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				addContentView(imageView, layoutParams);

				// The cast holds because getEditToMoreAniamtion returns either null or a
				// DragTranslateAnimation.
				DragTranslateAnimation translateAimation = (DragTranslateAnimation) getEditToMoreAniamtion(
						dragImageViewLocation, itemView, false);

				if (translateAimation != null) {
					if (!translateAimation.isBackToOriginalLoc) {
						// The minimum of 5 is checked only for a real move, after the flying image
						// was added, so the refusal also hides that image.
						if (channelEditList.size() <= 5) {// 已选栏目必须大于5个
							CustomToast.makeText(ChannelListBaseActivity.this,
									getString(R.string.at_least_5_channel),
									Toast.LENGTH_SHORT).show();
							itemView.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
							animationLock = true;
							entity.setDrag(false);
							return;
						}

						translateAimation
								.setAnimationListener(new Animation.AnimationListener() {
									public void onAnimationStart(
											Animation animation) {
										itemView.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										channelEditList.remove(entity);
										dragAdapterEdit.setList(channelEditList);
										dragAdapterEdit.notifyDataSetChanged();
										entity.setDrag(false);
										entity.setCurrentLocation(1);

										if (!channelMoreList.contains(entity)
												&& !channelEditList.contains(entity)) {
											channelMoreList.add(channelMoreList.size(), entity);
										}
										dragAdapterMore.setList(channelMoreList);
										dragAdapterMore.notifyDataSetChanged();
										imageView.setVisibility(View.GONE);
										animationLock = true;
									}
								});
					} else {
						translateAimation
								.setAnimationListener(new Animation.AnimationListener() {
									public void onAnimationStart(
											Animation animation) {
										itemView.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										entity.setDrag(false);
										imageView.setVisibility(View.GONE);
										animationLock = true;
										// Flying back leaves the channel selected, so
										// currentLocation is set back to 0 and the upper grid
										// redrawn.
										entity.setCurrentLocation(0);
										dragAdapterEdit
												.notifyDataSetChanged();
									}
								});
					}
					translateAimation.setDuration(400);
					imageView.startAnimation(translateAimation);
				} else {
					itemView.setVisibility(View.VISIBLE);
					entity.setDrag(false);
					imageView.setVisibility(View.GONE);
					animationLock = true;
				}

			}
		});

		// The lower grid mirrors the upper one in the other direction: channels move into
		// channelEditList with currentLocation 0, and at most 15 may be selected.
		dragGridViewMore
				.setDragItemOnClickListener(new DragItemOnClickListener() {
					@Override
					public void onDragItemClick(
							final ChannelEntity entity, int position,
							final ViewGroup itemView, final ImageView dragImageView) {
						// Refused at 15 selected; with 14 selected the tap goes through and makes
						// 15.
						if (channelEditList.size() >= 15) {// 已选栏目不能超过15个
							CustomToast.makeText(ChannelListBaseActivity.this,
									getString(R.string.at_most_15_channle),
									Toast.LENGTH_SHORT).show();
							itemView.setVisibility(View.VISIBLE);
							entity.setDrag(false);
							animationLock = true;
						} else {
							final int[] dragImageViewLocation = new int[2];
							dragImageView
									.getLocationOnScreen(dragImageViewLocation);
							final ImageView imageView = new ImageView(
									getBaseContext());
							itemView.setDrawingCacheEnabled(true);
							Bitmap bm = Bitmap.createBitmap(itemView
									.getDrawingCache());
							imageView.setImageBitmap(bm);
							LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							addContentView(imageView, layoutParams);

							Animation translateAimation = getMoreToEditAniamtion(
									dragImageViewLocation, itemView, true);

							if (translateAimation != null) {
								translateAimation
										.setAnimationListener(new Animation.AnimationListener() {
											public void onAnimationStart(
													Animation animation) {
												itemView.setVisibility(View.INVISIBLE);
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												channelMoreList.remove(entity);
												dragAdapterMore.setList(channelMoreList);
												dragAdapterMore.notifyDataSetChanged();

												// 保证还没加入已选栏目时可以点击编辑栏目add数据
												if (!channelMoreList.contains(entity)
														&& !channelEditList
																.contains(entity)) {
													channelEditList.add(
																	channelEditList
																			.size(),
																	entity);
												}
												entity.setDrag(false);
												entity.setCurrentLocation(0);
												dragAdapterEdit.setList(channelEditList);
												dragAdapterEdit.notifyDataSetChanged();
												imageView
														.setVisibility(View.GONE);
												animationLock = true;

											}
										});
								translateAimation.setDuration(400);
								imageView.startAnimation(translateAimation);
							} else {
								itemView.setVisibility(View.VISIBLE);
								entity.setDrag(false);
								imageView.setVisibility(View.GONE);
								animationLock = true;
							}
						}
					}

					@Override
					public void onDragItem(final ChannelEntity entity, int position,
							final ViewGroup itemView, final ImageView dragImageView) {
						final int[] dragImageViewLocation = new int[2];
						dragImageView.getLocationOnScreen(dragImageViewLocation);
						final ImageView imageView = new ImageView(
								getBaseContext());
						itemView.setDrawingCacheEnabled(true);
						Bitmap bm = Bitmap.createBitmap(itemView
								.getDrawingCache());
						imageView.setImageBitmap(bm);
						LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						addContentView(imageView, layoutParams);

						// A drop above the lower panel's top moves the channel; any other drop
						// flies it back with currentLocation left at 1.
						DragTranslateAnimation translateAimation = (DragTranslateAnimation) getMoreToEditAniamtion(
								dragImageViewLocation, itemView, false);
						if (translateAimation != null) {
							if (!translateAimation.isBackToOriginalLoc) {
								// As in the upper grid, the limit is checked after the flying
								// image was added, and a refusal hides it.
								if (channelEditList.size() >= 15) {// 已选栏目不能超过15个
									CustomToast
											.makeText(
													ChannelListBaseActivity.this,
													getString(R.string.at_most_15_channle),
													Toast.LENGTH_SHORT).show();
									itemView.setVisibility(View.VISIBLE);
									imageView.setVisibility(View.GONE);
									animationLock = true;
									entity.setDrag(false);
									return;
								}

								translateAimation
										.setAnimationListener(new Animation.AnimationListener() {
											public void onAnimationStart(
													Animation animation) {
												itemView.setVisibility(View.INVISIBLE);
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												channelMoreList.remove(entity);
												dragAdapterMore.setList(channelMoreList);
												dragAdapterMore.notifyDataSetChanged();

												if (!channelMoreList.contains(entity)
														&& !channelEditList
																.contains(entity)) {
													channelEditList.add(
																	channelEditList
																			.size(),
																	entity);
												}
												entity.setDrag(false);
												entity.setCurrentLocation(0);
												dragAdapterEdit
														.setList(channelEditList);
												dragAdapterEdit
														.notifyDataSetChanged();
												imageView
														.setVisibility(View.GONE);
												animationLock = true;

											}
										});
							} else {
								translateAimation
										.setAnimationListener(new Animation.AnimationListener() {
											public void onAnimationStart(
													Animation animation) {
												itemView.setVisibility(View.INVISIBLE);
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												entity.setDrag(false);
												entity.setCurrentLocation(1);
												imageView
														.setVisibility(View.GONE);
												animationLock = true;
												dragAdapterMore
														.notifyDataSetChanged();
											}
										});

							}
							translateAimation.setDuration(400);
							imageView.startAnimation(translateAimation);
						} else {
							itemView.setVisibility(View.VISIBLE);
							entity.setDrag(false);
							imageView.setVisibility(View.GONE);
							animationLock = true;
						}
					}
				});

	}


	/**
	 * 已编辑如何到更多编辑
	 * 
	 * @param fromLocation
	 * @param itemView
	 * @param isClick
	 */
	private Animation getEditToMoreAniamtion(int[] fromLocation,
			ViewGroup itemView, boolean isClick) {
		// Computes a flight from fromLocation to the lower grid or back home. divide is the edit
		// panel's bottom minus one item height in window y, and a start y below it counts as past
		// the divide. The target reckons five columns: with count % 5 != 0 it is one cell right of
		// the last child on that child's row; with a non-zero multiple of 5 it is the first column
		// under child count-5; with an empty grid it is just under tvMoreChannel at x 0.
		boolean isPastDivide = false;
		int toX;
		int toY;
		int[] toLocation = new int[2];
		int[] rlEditLocation = new int[2];
		int count = dragGridViewMore.getCount();

		rlChannelEdit.getLocationInWindow(rlEditLocation);
		int divide = rlEditLocation[1] + rlChannelEdit.getHeight()
				- itemView.getHeight();
		if (fromLocation[1] > divide) {
			isPastDivide = true;
		} else {
			isPastDivide = false;
		}

		if (isClick) {
			if ((count % 5) != 0) {
				View v = dragGridViewMore.getChildAt(dragGridViewMore
						.getCount() - 1);
				if (v == null) {
					// When the target child is missing the method returns null, and each caller
					// then shows the item again and sets animationLock back to true.
					return null;
				}
				v.getLocationInWindow(toLocation);
				// Example with 7 channels in the lower grid: 7 % 5 = 2, so the target x is child
				// 6's x plus one item width, and the target y is child 6's y minus one item height
				// plus 5dp.
				toX = toLocation[0] + itemView.getWidth();
				toY = toLocation[1] - itemView.getHeight()
						+ DensityUtils.dip2pix(getBaseContext(), 5);
			} else {
				if (dragGridViewMore.getCount() == 0) {
					tvMoreChannel.getLocationInWindow(toLocation);
					toX = 0;
					toY = toLocation[1] + DensityUtils.dip2pix(getBaseContext(), 6);
				} else {
					View v = dragGridViewMore.getChildAt(dragGridViewMore
							.getCount() - 5);
					if (v == null) {
						return null;
					}
					v.getLocationInWindow(toLocation);
					toX = toLocation[0];
					toY = toLocation[1] + itemView.getHeight()
							- DensityUtils.dip2pix(getBaseContext(), 15);
				}
			}
		} else {
			if (isPastDivide) {
				if ((count % 5) != 0) {
					View v = dragGridViewMore.getChildAt(dragGridViewMore
							.getCount() - 1);
					if (v == null) {
						return null;
					}
					v.getLocationInWindow(toLocation);
					toX = toLocation[0] + itemView.getWidth();;
					toY = toLocation[1] - itemView.getHeight()
							+ DensityUtils.dip2pix(getBaseContext(), 5);
				} else {
					if (dragGridViewMore.getCount() == 0) {
						tvMoreChannel.getLocationInWindow(toLocation);
						toX = 0;
						toY = toLocation[1]
								+ DensityUtils.dip2pix(getBaseContext(), 6);
					} else {
						View v = dragGridViewMore.getChildAt(dragGridViewMore
								.getCount() - 5);
						if (v == null) {
							return null;
						}
						v.getLocationInWindow(toLocation);
						toX = toLocation[0];
						toY = toLocation[1] + itemView.getHeight()
								- DensityUtils.dip2pix(getBaseContext(), 15);
					}
				}
				// For a drag past the divide the start y is raised by 25dp; fromLocation is the
				// caller's array and is changed in place.
				fromLocation[1] = fromLocation[1]
						- DensityUtils.dip2pix(getBaseContext(), 25);
			} else {
				// Not past the divide: the flight ends at the item's own screen position, raised
				// by one item height less 5dp, and the result is flagged as going back.
				int[] originalLoc = new int[2];
				itemView.getLocationOnScreen(originalLoc);
				fromLocation[1] = fromLocation[1]
						- DensityUtils.dip2pix(getBaseContext(), 25);
				toX = originalLoc[0];

				toY = originalLoc[1] - itemView.getHeight()
						+ DensityUtils.dip2pix(getBaseContext(), 5);
			}
		}
		DragTranslateAnimation translateAnimation = new DragTranslateAnimation(
				Animation.ABSOLUTE, fromLocation[0], Animation.ABSOLUTE, toX,
				Animation.ABSOLUTE, fromLocation[1], Animation.ABSOLUTE, toY);
		translateAnimation.isBackToOriginalLoc = !isPastDivide;
		return translateAnimation;

	}

	/**
	 * 更多编辑如何到已编辑
	 * 
	 * @param fromLocation
	 * @param itemView
	 * @param isClick
	 */
	private Animation getMoreToEditAniamtion(int[] fromLocation,
			ViewGroup itemView, boolean isClick) {
		// Mirror of getEditToMoreAniamtion aimed at the upper grid. A start y above the lower
		// panel's top in window y counts as past the divide, the target uses the same five-column
		// rule on the upper grid, and a missing target child returns null. Here the click flight's
		// start y is also raised by 25dp.
		boolean isPastDivide = false;
		int toX;
		int toY;
		int count = dragGridViewEdit.getCount();
		int[] toLocation = new int[2];
		int[] rlMoreLocation = new int[2];

		rlChannelMore.getLocationInWindow(rlMoreLocation);
		if (fromLocation[1] < rlMoreLocation[1]) {
			isPastDivide = true;
		} else {
			isPastDivide = false;
		}
		if (isClick) {

			if ((count % 5) != 0) {
				View v = dragGridViewEdit.getChildAt(dragGridViewEdit
						.getCount() - 1);
				if (v == null) {
					return null;
				}
				v.getLocationInWindow(toLocation);
				toX = toLocation[0] + itemView.getWidth();
				toY = toLocation[1] - itemView.getHeight()
						+ DensityUtils.dip2pix(getBaseContext(), 5);
			} else {
				View v = dragGridViewEdit.getChildAt(dragGridViewEdit
						.getCount() - 5);
				if (v == null) {
					return null;
				}
				v.getLocationInWindow(toLocation);
				toX = toLocation[0];;
				toY = toLocation[1] + itemView.getHeight()
						- DensityUtils.dip2pix(getBaseContext(), 15);
			}
			fromLocation[1] = fromLocation[1]
					- DensityUtils.dip2pix(getBaseContext(), 25);
		} else {
			if (isPastDivide) {
				if ((count % 5) != 0) {
					View v = dragGridViewEdit.getChildAt(dragGridViewEdit
							.getCount() - 1);
					if (v == null) {
						return null;
					}
					v.getLocationInWindow(toLocation);
					toX = toLocation[0] + itemView.getWidth();
					toY = toLocation[1] - itemView.getHeight()
							+ DensityUtils.dip2pix(getBaseContext(), 5);
				} else {
					View v = dragGridViewEdit.getChildAt(dragGridViewEdit
							.getCount() - 5);
					if (v == null) {
						return null;
					}
					v.getLocationInWindow(toLocation);
					toX = toLocation[0];

					toY = toLocation[1] + itemView.getHeight()
							- DensityUtils.dip2pix(getBaseContext(), 15);
				}
				fromLocation[1] = fromLocation[1]
						- DensityUtils.dip2pix(getBaseContext(), 25);
			} else {
				int[] originalLoc = new int[2];
				itemView.getLocationOnScreen(originalLoc);
				fromLocation[1] = fromLocation[1]
						- DensityUtils.dip2pix(getBaseContext(), 25);
				toX = originalLoc[0];
				toY = originalLoc[1] - itemView.getHeight()
						+ DensityUtils.dip2pix(getBaseContext(), 5);
			}
		}
		DragTranslateAnimation translateAnimation = new DragTranslateAnimation(
				Animation.ABSOLUTE, fromLocation[0], Animation.ABSOLUTE, toX,
				Animation.ABSOLUTE, fromLocation[1], Animation.ABSOLUTE, toY);
		translateAnimation.isBackToOriginalLoc = !isPastDivide;
		return translateAnimation;

	}

	/**
	 * 合并显示或隐藏顺序
	 */
	private void mergeChannelLocation() {
		// Splits channelList into the selected list (currentLocation 0, the first 15 in list
		// order) and the rest, which are forced to currentLocation 1, then sorts the selected list
		// with ChannelEditComparator. Dragging is turned off only for the channel named 要闻.
		// Example: 17 channels at location 0 leave the last two in channelMoreList with location
		// 1. Both lists are new instances, so holders of the old lists do not see them.
		synchronized (channelLock) {
			channelEditList = new ArrayList<>();
			channelMoreList = new ArrayList<>();

			for (int i = 0; i < channelList.size(); i++) {
				ChannelEntity entity = channelList.get(i);
				if (channelList.get(i).getCatname().equals("要闻")) {
					channelList.get(i).setDragEnable(false);
				} else {
					channelList.get(i).setDragEnable(true);
				}

				if (channelList.get(i).getCurrentLocation() == 0
						&& channelEditList.size() < 15) {
					channelEditList.add(channelList.get(i));
				} else {
					channelList.get(i).setCurrentLocation(1);
					channelMoreList.add(channelList.get(i));
				}

			}
			Collections.sort(channelEditList, new ChannelEditComparator());
		}
	}
	
	
	/**
	 * 显示或隐藏频道编辑
	 * 
	 * @param toShow
	 */
	private void isShowChannelEditLayout(boolean toShow) {
		// Runs only while animationLock is true and holds the lock until it finishes. Showing
		// plays a zero-length drop-down on the edit panel and then on the lower panel, making each
		// visible as its animation ends, and releases the lock after the second. Hiding plays a
		// 200 ms roll-up on the lower panel and then the edit panel, and at the end records each
		// channel's cIdx, rebuilds header, page and focus, releases the lock and saves
		// channelList.
		if (animationLock) {
			animationLock = false;
			if (toShow) {
				final Animation animationChannelEdit = AnimationUtils
						.loadAnimation(this,
								R.anim.pic_channel_drop_down_hot_area);
				animationChannelEdit.setDuration(0);
				final Animation animationChannelMore = AnimationUtils
						.loadAnimation(this,
								R.anim.pic_channel_drop_down_hot_area);
				animationChannelMore.setDuration(0);
				rlChannelEdit.startAnimation(animationChannelEdit);
				rlTransparentArea.setVisibility(View.VISIBLE);
				animationChannelEdit
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								rlChannelEdit.setVisibility(View.VISIBLE);
								rlChannelMore
										.startAnimation(animationChannelMore);
							}
						});
				animationChannelMore
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								rlChannelMore.setVisibility(View.VISIBLE);
								animationLock = true;
							}
						});
			} else {
				final Animation animationChannelEdit = AnimationUtils
						.loadAnimation(this, R.anim.pic_channel_drop_up_hot_area);
				animationChannelEdit.setDuration(200);
				final Animation animationChannelMore = AnimationUtils
						.loadAnimation(this, R.anim.pic_channel_drop_up_hot_area);
				animationChannelMore.setDuration(200);
				rlChannelEdit.setVisibility(View.VISIBLE);
				rlTransparentArea.setVisibility(View.VISIBLE);
				rlChannelMore.startAnimation(animationChannelEdit);
				animationChannelEdit
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								rlChannelMore.setVisibility(View.GONE);
								rlChannelEdit.startAnimation(animationChannelMore);
								rlChannelEdit.setVisibility(View.GONE);
							}
						});
				animationChannelMore
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								rlTransparentArea.setVisibility(View.GONE);
								for (ChannelEntity entity : channelList) {
									if (channelEditList.contains(entity)) {
										// cIdx is the channel's index in channelEditList: the
										// third selected channel gets 2, and an unselected one
										// gets -1.
										entity.setcIdx(channelEditList.indexOf(entity));
									} else {
										entity.setcIdx(-1);
									}
								}
								// 重新刷新顶部SectionHeader,并且在刷新首页SectionContent
								setHeaderView(channelEditList);
								reInitCurrentPage();
								setFocusChannel(channelEditList);
								animationLock = true;
								mControl.saveChannelList(channelList);
							}
						});
			}
		}
	}

	/**
	 * A TranslateAnimation that also records whether the flight returns the item to its own grid;
	 * onDragItem reads isBackToOriginalLoc to choose between moving the entity and restoring it.
	 */
	class DragTranslateAnimation extends TranslateAnimation {
		boolean isBackToOriginalLoc = false;

		public DragTranslateAnimation(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public DragTranslateAnimation(int fromXType, float fromXValue,
				int toXType, float toXValue, int fromYType, float fromYValue,
				int toYType, float toYValue) {
			super(fromXType, fromXValue, toXType, toXValue, fromYType,
					fromYValue, toYType, toYValue);
		}

		public DragTranslateAnimation(float fromXDelta, float toXDelta,
				float fromYDelta, float toYDelta) {
			super(fromXDelta, toXDelta, fromYDelta, toYDelta);
		}

	}

	/**
	 * Logs and returns false without calling super, so this activity reports every key as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("KEY2", "onKeyDown");

		return false;
	}

}
