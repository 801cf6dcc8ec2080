package com.pelnovia.media.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.activity.SplashActivity;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.cache.RecyclingImageView;
import com.pelnovia.media.container.ContainerSlidActivity;
import com.pelnovia.media.download.bean2.VideoEntity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@Test
	public void startShowsLaunchPictureThenSplashThenContainerWithItsMenu() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		RecyclingImageView picture = launch.findViewById(R.id.imageView);
		Await.until(() -> picture.getDrawable() != null);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent splashIntent = shadowOf(launch).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		assertTrue(launch.isFinishing());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent mainIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(ContainerSlidActivity.class.getName(), mainIntent.getComponent().getClassName());

		ContainerSlidActivity container = Robolectric.buildActivity(ContainerSlidActivity.class, mainIntent).setup().get();
		SlidingMenu menu = BaifenshuaiApplication.getInstance().getMenu();
		assertFalse(menu.isMenuShowing());
		ListView entries = (ListView) menu.getChildAt(0);
		assertEquals("检查更新", entries.getAdapter().getItem(entries.getCount() - 2));
		menu.toggle();
		assertTrue(menu.isMenuShowing());
		shadowOf(entries).performItemClick(entries.getCount() - 1);
		assertEquals("退出", entries.getAdapter().getItem(entries.getCount() - 1));
		assertTrue(container.isFinishing());
	}

	@Test
	public void storedUserIsLoggedInAtStartAndAgainWhenTheNetworkComesBack() throws Exception {
		SharePreferenceWrap prefs = new SharePreferenceWrap();
		prefs.putString("username", "tester");
		prefs.putString("password", "test123");
		Robolectric.buildActivity(LaunchActivity.class).setup();
		Await.until(() -> "测试员".equals(prefs.getString("nickname", "")));
		assertEquals("20", prefs.getString("point", ""));

		prefs.putString("nickname", "");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Await.until(() -> "测试员".equals(prefs.getString("nickname", "")));
	}

	@Test
	public void downloadsLeftRunningArePausedAtStart() throws Exception {
		YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
		VideoEntity running = new VideoEntity();
		running.setKeyId("9_1");
		running.setKeyIdi("9_10");
		running.setTitle("running");
		running.setState(2);
		api.getDaoManager().getVideoEntitiyDao().save(running);
		Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(4, api.getDaoManager().getVideoEntitiyDao().getItem("9_10").getState());
	}
}
