/*
 * Builds the main screen in code: a ListView of MENU_NAMES inside a SlidingMenu whose content area
 * is containerBody. Tapping one of the first LEVEL_ONE_COUNT items runs that activity inside this
 * ActivityGroup and swaps its window into containerBody; later items start a normal activity, run
 * the update check, or finish. MENU_NAMES and MENU_SCREENS are parallel arrays read at the same
 * position, so both must change together.
 */
package com.pelnovia.media.container;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.levelone.ActionsActivity;
import com.pelnovia.media.levelone.AppRecommendActivity;
import com.pelnovia.media.levelone.BaiShuaiDownloadManagerActivity;
import com.pelnovia.media.levelone.ImageGridActivity;
import com.pelnovia.media.levelone.MicroActivity;
import com.pelnovia.media.levelone.SNSActivity;
import com.pelnovia.media.levelone.TieActivity;
import com.pelnovia.media.levelone.VideoActivity;
import com.pelnovia.media.levelone.VoteActivity;
import com.pelnovia.media.levelone.shuai.ShuaiNewsActivity;
import com.pelnovia.media.levelone.shuai.ShuaiVideoListActivity;
import com.pelnovia.media.module.favorite.activity.FavoriteActivity;
import com.pelnovia.media.module.push.activity.PushListActivity;
import com.pelnovia.media.module.search.SearchActivity;
import com.pelnovia.media.module.setting.SettingActivity;
import com.pelnovia.media.module.tip.TipActivity;
import com.pelnovia.media.levelone.ChannelListActivity;
import com.pelnovia.media.levelone.ChannelListPicActivity;
import com.pelnovia.media.levelone.ChannelListSinglePicActivity;
import com.pelnovia.media.levelone.ChannelListTVShowsActivity;
import com.pelnovia.media.levelone.ChannelListVideoActivity;
import com.pelnovia.media.levelone.ChannelTopicActivity;
import com.pelnovia.media.module.upgrade.Updater;
import com.pelnovia.media.module.user.LoginActivity;
import com.pelnovia.media.module.user.UserInfoActivity;
import com.pelnovia.media.module.weather.WeatherActivity;

/**
 * 主界面：侧滑菜单列出各栏目，一级页面作为子Activity显示在内容区(containerBody)，其余页面单独打开。
 */
public class ContainerSlidActivity extends ActivityGroup implements AdapterView.OnItemClickListener {

	/**
	 * Used both inside MENU_NAMES and in the equals checks of onItemClick, so a label change stays
	 * consistent.
	 */
	private static final String MENU_UPGRADE = "检查更新";
	private static final String MENU_EXIT = "退出";

	/** 菜单项名称 */
	private static final String[] MENU_NAMES = { "精选", "大图", "图片", "电视", "视频", "专题", "摔迷新闻", "摔迷视频", "电影", "图集",
			"活动", "投票", "社区", "微博", "帖子", "应用推荐", "下载", "搜索", "收藏", "消息", "天气", "爆料", "设置", "账号", MENU_UPGRADE,
			MENU_EXIT };
	/** 菜单项打开的页面，前LEVEL_ONE_COUNT个是一级页面；null为检查更新、退出 */
	private static final Class<?>[] MENU_SCREENS = { ChannelListActivity.class, ChannelListSinglePicActivity.class,
			ChannelListPicActivity.class, ChannelListTVShowsActivity.class, ChannelListVideoActivity.class,
			ChannelTopicActivity.class, ShuaiNewsActivity.class, ShuaiVideoListActivity.class,
			VideoActivity.class, ImageGridActivity.class, ActionsActivity.class, VoteActivity.class, SNSActivity.class,
			MicroActivity.class, TieActivity.class, AppRecommendActivity.class, BaiShuaiDownloadManagerActivity.class,
			SearchActivity.class, FavoriteActivity.class, PushListActivity.class, WeatherActivity.class, TipActivity.class,
			SettingActivity.class, LoginActivity.class, null, null };
	/**
	 * Positions 0 to 16 are shown in the content area. Position 16 is the download manager, which
	 * sets isDownLoadPage.
	 */
	private static final int LEVEL_ONE_COUNT = 17;

	/** 下载管理页显示时为true */
	public boolean isDownLoadPage;

	private SlidingMenu menu;
	private FrameLayout containerBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView menuList = new ListView(this);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MENU_NAMES));
		menuList.setOnItemClickListener(this);
		containerBody = new FrameLayout(this);
		containerBody.setId(R.id.containerBody);
		menu = new SlidingMenu(this);
		menu.setMenu(menuList);
		menu.setContent(containerBody);
		BaifenshuaiApplication.getInstance().setMenu(menu);
		setContentView(menu);
		// LEVEL_ONE_COUNT is 17, so the first screen is always shown at start; the menu would open
		// by itself only if the count were 0.
		if (LEVEL_ONE_COUNT > 0) {
			showScreen(0);
		} else {
			menu.showMenu();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = MENU_NAMES[position];
		// Checks run in order: content-area positions first, then the two actions matched by
		// label, then the rest. For example, position 18 starts FavoriteActivity on its own, and
		// position 24 runs the update check.
		if (position < LEVEL_ONE_COUNT) {
			showScreen(position);
		} else if (MENU_UPGRADE.equals(name)) {
			// The popup is built and run only when ifNeedUpgrade returns true; otherwise the tap
			// shows nothing.
			if (Updater.ifNeedUpgrade(this)) {
				new Updater(this).getUpdaterPopup(true).run();
			}
		} else if (MENU_EXIT.equals(name)) {
			finish();
		} else {
			// Reached only for positions whose MENU_SCREENS entry is non-null. Any new null entry
			// needs its own label check above.
			Class<?> screen = MENU_SCREENS[position];
			// 已登录时，账号打开我的账号
			if (screen == LoginActivity.class && !"".equals(new SharePreferenceWrap().getString("username", ""))) {
				screen = UserInfoActivity.class;
			}
			startActivity(new Intent(this, screen));
			// Must come right after startActivity to replace the default transition for that
			// start.
			overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
		}
	}

	/**
	 * 在内容区显示一级页面
	 */
	private void showScreen(int position) {
		Intent intent = new Intent(this, MENU_SCREENS[position]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The menu label serves as the local activity id, so labels among the first
		// LEVEL_ONE_COUNT entries must stay unique. The activity's window becomes the view to
		// show.
		View screen = getLocalActivityManager().startActivity(MENU_NAMES[position], intent).getDecorView();
		// A view can have only one parent and the area shows one screen at a time, so the previous
		// window is removed first.
		containerBody.removeAllViews();
		containerBody.addView(screen);
		// Recomputed on every switch, so it becomes false again once any other level-one screen is
		// shown.
		isDownLoadPage = MENU_SCREENS[position] == BaiShuaiDownloadManagerActivity.class;
		// a new screen's pager is on its first page: the menu can be dragged open
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.showContent();
	}

	/**
	 * 菜单键打开或关闭菜单
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.toggle();
			// Returning true consumes the menu key, so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
