/*
 * Holds process-wide state for the app. onCreate stores the running Application in a static field,
 * records the screen density and width once, and registers EmNetMonitor for connectivity
 * broadcasts for the life of the process. getAPI builds one YueKuAppApi lazily and gives the same
 * object to every caller, and BaseControl's constructor relies on it. So getInstance, and any
 * control, can be used only after onCreate has run.
 */
package com.pelnovia.media;

import java.util.List;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.WeatherInfo;
import com.pelnovia.media.receiver.EmNetMonitor;

public class BaifenshuaiApplication extends Application {

	private static BaifenshuaiApplication instance;

	/** 屏幕密度(dpi) */
	public static int dpi;
	/** 屏幕宽度(px) */
	public static int width;
	/** 最近一次获取的天气 */
	public static List<WeatherInfo> infos;

	private YueKuAppApi api;

	/** 主界面的侧滑菜单 */
	private SlidingMenu menu;

	public static BaifenshuaiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dpi = dm.densityDpi;
		width = dm.widthPixels;
		registerReceiver(new EmNetMonitor(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * synchronized so that two first calls racing from different threads still build only one
	 * YueKuAppApi.
	 */
	public synchronized YueKuAppApi getAPI() {
		if (api == null) {
			String versionName;
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException(e);
			}
			api = new YueKuAppApi(versionName, getApplicationContext());
		}
		return api;
	}

	public SlidingMenu getMenu() {
		return menu;
	}

	public void setMenu(SlidingMenu menu) {
		this.menu = menu;
	}
}
