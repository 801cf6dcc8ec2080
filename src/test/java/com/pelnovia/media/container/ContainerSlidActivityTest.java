/*
 * Drives the container activity and the sliding menu that the application holds. Screens chosen
 * from the menu are started through the container's LocalActivityManager and shown in its body,
 * while other entries start separate activities. The upgrade tests depend on the "update_version"
 * preference, which the launcher stores from the stub server's answer. They also run the
 * Downloader service by hand and wait for the install intent it starts.
 */
package com.pelnovia.media.container;

import static com.pelnovia.media.levelone.ChannelListActivityTest.drag;
import static com.pelnovia.media.levelone.ChannelListActivityTest.openContainer;
import static com.pelnovia.media.levelone.ChannelListActivityTest.page;
import static com.pelnovia.media.levelone.ChannelListActivityTest.screen;
import static com.pelnovia.media.levelone.ChannelListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.launch.LaunchActivity;
import com.pelnovia.media.levelone.ActionsActivity;
import com.pelnovia.media.levelone.BaiShuaiDownloadManagerActivity;
import com.pelnovia.media.module.search.SearchActivity;
import com.pelnovia.media.module.user.LoginActivity;
import com.pelnovia.media.module.user.UserInfoActivity;
import com.pelnovia.media.levelone.ChannelListActivity;
import com.pelnovia.media.levelone.ChannelListVideoActivity;
import com.pelnovia.media.module.upgrade.Downloader;

import stubserver.StubServer;

/** The container's channel screens and menu; 检查更新 with the version the launcher saved from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContainerSlidActivityTest {

	@Before
	public void setUp() {
		// Started before every test, because the launcher, the upgrade download and the channel
		// pages all fetch from it.
		StubServer.start();
	}

	/**
	 * Entry count - 2 is 检查更新 in the 26-entry list checked below: index 24 out of 0 to 25, just
	 * before 退出.
	 */
	private void chooseUpgradeEntry() {
		Robolectric.buildActivity(ContainerSlidActivity.class).setup();
		// The menu belongs to the application rather than the activity, so it is read after the
		// container's setup.
		ListView entries = (ListView) BaifenshuaiApplication.getInstance().getMenu().getChildAt(0);
		shadowOf(entries).performItemClick(entries.getCount() - 2);
	}

	@Test
	public void newerVersionOffersTheUpgradeAndInstallsTheDownloadedApk() throws Exception {
		SharePreferenceWrap prefs = new SharePreferenceWrap();
		// the launcher closes before the server's answer comes
		Robolectric.buildActivity(LaunchActivity.class).setup().get().finish();
		// The launcher is finished at once, yet its server request still completes and stores
		// "1.1" later, so the test waits for the preference.
		Await.until(() -> "1.1".equals(prefs.getString("update_version", "")));
		// Services started so far are cleared, so the next started service is the one started by
		// the upgrade dialog.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		chooseUpgradeEntry();
		AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The start of the download service is posted to the main looper, and idling runs it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Downloader.class.getName(), download.getComponent().getClassName());
		File apk = new File(download.getStringExtra("outpath"));
		// Deleting an apk left by an earlier run makes the length check below show that this
		// download wrote the file.
		apk.delete();
		// Robolectric only records a startService intent, so the service is created and given the
		// recorded intent by hand.
		Robolectric.buildService(Downloader.class, download).create().startCommand(0, 1);

		// The install activity starts only when the download finishes, off the main thread, so the
		// test waits for it.
		Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void opensOnJingxuanInItsContentAndAnEntryShowsItsScreenThereInstead() {
		ContainerSlidActivity container = Robolectric.buildActivity(ContainerSlidActivity.class).setup().get();
		SlidingMenu menu = BaifenshuaiApplication.getInstance().getMenu();
		ListView entries = (ListView) menu.getChildAt(0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < entries.getCount(); i++) {
			names.append(entries.getAdapter().getItem(i)).append(' ');
		}
		// The index-based clicks rely on this order: index 4 is 视频, and count - 2 is 检查更新.
		assertEquals("精选 大图 图片 电视 视频 专题 摔迷新闻 摔迷视频 电影 图集 活动 投票 社区 微博 帖子 应用推荐 下载 搜索 收藏 消息 天气 爆料 设置 账号 检查更新 退出 ",
				names.toString());
		FrameLayout body = container.findViewById(R.id.containerBody);
		Activity first = container.getLocalActivityManager().getCurrentActivity();
		assertTrue(first instanceof ChannelListActivity);
		assertSame(container, first.getParent());
		// An embedded screen's decor view becomes the body's only child, and the container is set
		// as its parent.
		assertSame(first.getWindow().getDecorView(), body.getChildAt(0));
		assertFalse(menu.isMenuShowing());

		// The menu is opened first, so the closed check after the click shows that choosing an
		// entry closes it.
		menu.toggle();
		shadowOf(entries).performItemClick(4);
		Activity video = container.getLocalActivityManager().getCurrentActivity();
		assertTrue(video instanceof ChannelListVideoActivity);
		// Still one child: the new screen's view replaces the old one instead of being stacked on
		// it.
		assertEquals(1, body.getChildCount());
		assertSame(video.getWindow().getDecorView(), body.getChildAt(0));
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void theMenuDragsOpenFromTheEdgeOnlyOnAChannelPagersFirstAndLastPages() throws Exception {
		// The same drag is repeated on the first, a middle and the last page of the channel pager,
		// and only the middle page keeps the menu closed.
		Activity screen = screen(openContainer());
		SlidingMenu menu = BaifenshuaiApplication.getInstance().getMenu();
		until(() -> page(screen, 0) != null);
		drag(5, 300, 200, 300);
		assertTrue(menu.isMenuShowing());

		// The menu is closed again so the next drag starts from the content.
		menu.showContent();
		ViewGroup tabs = screen.findViewById(R.id.channel_column_layout);
		((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
		until(() -> page(screen, 1) != null);
		drag(5, 300, 200, 300);
		assertFalse(menu.isMenuShowing());

		// The last tab selects the last page, so both use the same index.
		int last = tabs.getChildCount() - 1;
		((ViewGroup) tabs.getChildAt(last)).getChildAt(0).performClick();
		until(() -> page(screen, last) != null);
		drag(5, 300, 200, 300);
		assertTrue(menu.isMenuShowing());
	}

	@Test
	public void versionNotAboveCurrentShowsNothing() {
		// A stored version of "1.0" is expected not to be above the app's own version, so choosing
		// the entry shows no dialog.
		new SharePreferenceWrap().putString("update_version", "1.0");
		chooseUpgradeEntry();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Finds the entry by its shown name instead of its position; a missing name fails with that
	 * name as the message.
	 */
	private static void choose(ListView entries, String name) {
		for (int i = 0; i < entries.getCount(); i++) {
			if (name.equals(entries.getAdapter().getItem(i))) {
				shadowOf(entries).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void menuShowsFirstLevelScreensInsideAndOpensTheOthers() {
		ContainerSlidActivity container = Robolectric.buildActivity(ContainerSlidActivity.class).setup().get();
		SlidingMenu menu = BaifenshuaiApplication.getInstance().getMenu();
		ListView entries = (ListView) menu.getChildAt(0);
		assertSame(container, container.getLocalActivityManager().getCurrentActivity().getParent());

		menu.toggle();
		choose(entries, "下载");
		// 下载 and 活动 are shown inside the container, and isDownLoadPage is true only while the
		// download screen is current.
		assertTrue(container.getLocalActivityManager().getCurrentActivity() instanceof BaiShuaiDownloadManagerActivity);
		assertTrue(container.isDownLoadPage);
		assertFalse(menu.isMenuShowing());
		choose(entries, "活动");
		assertTrue(container.getLocalActivityManager().getCurrentActivity() instanceof ActionsActivity);
		assertFalse(container.isDownLoadPage);

		// 搜索 and 账号 start activities of their own instead of replacing the body.
		choose(entries, "搜索");
		assertEquals(SearchActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
		// 账号 picks its screen by the stored username: empty opens login, and any name opens the
		// user info screen.
		new SharePreferenceWrap().putString("username", "");
		choose(entries, "账号");
		assertEquals(LoginActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
		new SharePreferenceWrap().putString("username", "tester");
		choose(entries, "账号");
		assertEquals(UserInfoActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
		// Work still posted to the main looper is run before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
