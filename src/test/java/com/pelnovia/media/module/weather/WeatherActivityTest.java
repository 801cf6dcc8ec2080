/*
 * Checks the weather screen and the city picker against StubServer data. It covers the forecast
 * rows, switching city through SelectCityActivity and the stored weather_url, pinyin sorting with
 * section headers, the side bar jump and letter overlay, search filtering, and closing the picker
 * before its list loads. The overlay is a TextView added to the window manager, so overlay finds
 * it through the shadowed WindowManager and not in the view tree.
 */
package com.pelnovia.media.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.api.bean.CityEntity;
import com.pelnovia.media.common.MessageProxy;
import com.pelnovia.media.module.weather.control.WeatherControl;
import com.pelnovia.media.proxy.ControlFactory;

import stubserver.StubServer;

/** The forecast screen and the city choice. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the adapter's items in list order; an empty adapter gives an empty list.
	 */
	private static List<CityEntity> cities(ListView list) {
		List<CityEntity> cities = new ArrayList<CityEntity>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			cities.add((CityEntity) list.getAdapter().getItem(i));
		}
		return cities;
	}

	/** The letter overlay, while it is in the window manager. */
	private static TextView overlay(Activity screen) {
		// Takes the first TextView among the window manager's views, or null once the overlay has
		// been removed.
		ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
		return (TextView) windows.getViews().stream().filter(v -> v instanceof TextView).findFirst().orElse(null);
	}

	private static void type(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.search_edit)).setText(text);
	}

	@Test
	public void opensOnTheForecastFetchedAtStartAndFollowsTheChosenCity() throws Exception {
		// The static infos is filled before the screen is built, because the screen shows that
		// forecast.
		BaifenshuaiApplication.infos = BaifenshuaiApplication.getInstance().getAPI().getWeatherInfo(); // as the launch screen does
		WeatherActivity screen = Robolectric.setupActivity(WeatherActivity.class);
		View today = screen.findViewById(R.id.weather_today), last = screen.findViewById(R.id.subitem3);
		assertEquals("南宁天气", text(screen.getWindow().getDecorView(), R.id.base_action_bar_title));
		assertEquals("30℃~24℃ 多云 微风 星期五", text(today, R.id.temperature) + " " + text(today, R.id.climate) + " "
				+ text(today, R.id.wind) + " " + text(today, R.id.week));
		assertNotNull(((ImageView) today.findViewById(R.id.weather_img)).getDrawable());
		// subitem3 is the last forecast row.
		assertEquals("28℃~23℃ 多云 星期一", text(last, R.id.temperature) + " " + text(last, R.id.climate) + " " + text(last, R.id.week));

		screen.findViewById(R.id.base_action_bar_right_option).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		SelectCityActivity choice = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView list = choice.findViewById(R.id.list);
		Await.until(() -> list.getAdapter().getCount() > 0);
		// A short idle lets posted work settle before the first item is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("北京", cities(list).get(0).getCityName());
		shadowOf(list).performItemClick(0);
		assertTrue(choice.isFinishing());
		// Choosing the first city stores its code under weather_url and finishes the picker.
		assertEquals("101010100", new SharePreferenceWrap().getString("weather_url", ""));
		// Even a cancelled result leads to the stored city's forecast being shown.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
		Await.until(() -> "北京天气".equals(text(screen.getWindow().getDecorView(), R.id.base_action_bar_title)));
		assertEquals("26℃~15℃", text(today, R.id.temperature));
	}

	@Test
	public void citiesSortedByPinyinWithHeadersSideBarJumpsAndPinyinFilters() throws Exception {
		SelectCityActivity screen = Robolectric.setupActivity(SelectCityActivity.class);
		ListView list = screen.findViewById(R.id.list), found = screen.findViewById(R.id.search_list);
		Await.until(() -> list.getAdapter().getCount() > 0);
		List<CityEntity> cities = cities(list);
		assertTrue(cities.size() > 10);
		for (int i = 1; i < cities.size(); i++) {
			// Pinyin must rise strictly from row to row, and a row shows a header exactly when its
			// header letter differs from the row before.
			assertTrue(cities.get(i - 1).getPinyin().compareTo(cities.get(i).getPinyin()) < 0);
			assertEquals(!cities.get(i - 1).getHeaderpinyin().equals(cities.get(i).getHeaderpinyin()), cities.get(i).isShowHeader());
		}
		assertTrue(cities.get(0).isShowHeader());

		View bar = screen.findViewById(R.id.sideBar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The bar is split into 26 equal bands from A to Z; 'N' - 'A' is 13, so y = height * 13.5
		// / 26 hits the middle of the N band.
		float y = bar.getHeight() * ("N".charAt(0) - 'A' + 0.5f) / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("南京", cities.get(list.getFirstVisiblePosition()).getCityName());
		assertEquals("N", overlay(screen).getText().toString());
		assertEquals(View.VISIBLE, overlay(screen).getVisibility());

		// Search matches pinyin as well as characters, so "sh" finds both 上海 and 深圳 and hides the
		// full list.
		type(screen, "sh");
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("上海 深圳", cities(found).get(0).getCityName() + " " + cities(found).get(1).getCityName());
		assertEquals(2, found.getAdapter().getCount());
		type(screen, "广");
		assertEquals("广州", cities(found).get(0).getCityName());
		type(screen, "xyz");
		assertEquals(0, found.getAdapter().getCount());
		// An empty result shows the empty view, and clearing the text brings the full list back.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
		type(screen, "");
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void searchBeforeTheListLoadsFindsNothingAndBackClosesWithTheOverlay() throws Exception {
		ActivityController<SelectCityActivity> controller = Robolectric.buildActivity(SelectCityActivity.class).setup();
		SelectCityActivity screen = controller.get();
		// a control that has not loaded the city list yet
		Field control = BaseActivity.class.getDeclaredField("mControl");
		control.setAccessible(true);
		// The new WeatherControl posts its messages through a MessageProxy on the main looper.
		control.set(screen, ControlFactory.getControlInstance(WeatherControl.class, new MessageProxy(new Handler(Looper.getMainLooper()))));
		type(screen, "bei");
		// Searching with no cities loaded shows the empty view instead of failing.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
		assertNotNull(overlay(screen));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		// Going through pause, stop and destroy must take the overlay out of the window manager.
		controller.pause().stop().destroy();
		assertNull(overlay(screen));
	}
}
