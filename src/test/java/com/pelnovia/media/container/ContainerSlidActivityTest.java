package com.pelnovia.media.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.launch.LaunchActivity;
import com.pelnovia.media.module.upgrade.Downloader;

import stubserver.StubServer;

/** 检查更新 from the container's menu, with the version the launcher saved from the server. */
@RunWith(RobolectricTestRunner.class)
public class ContainerSlidActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	private void chooseUpgradeEntry() {
		Robolectric.buildActivity(ContainerSlidActivity.class).setup();
		ListView entries = (ListView) BaifenshuaiApplication.getInstance().getMenu().getChildAt(0);
		shadowOf(entries).performItemClick(entries.getCount() - 2);
	}

	@Test
	public void newerVersionOffersTheUpgradeAndInstallsTheDownloadedApk() throws Exception {
		SharePreferenceWrap prefs = new SharePreferenceWrap();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		Await.until(() -> "1.1".equals(prefs.getString("update_version", "")));
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		chooseUpgradeEntry();
		AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Downloader.class.getName(), download.getComponent().getClassName());
		File apk = new File(download.getStringExtra("outpath"));
		apk.delete();
		Robolectric.buildService(Downloader.class, download).create().startCommand(0, 1);

		Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void versionNotAboveCurrentShowsNothing() {
		new SharePreferenceWrap().putString("update_version", "1.0");
		chooseUpgradeEntry();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
