/*
 * Tests PushService as LaunchActivity starts it, and the push switch on the settings screen.
 * pushStart finds the service start the app requested. push runs the service with that intent and
 * publishes a message through PushBroker to the device id the launcher stored in preferences. It
 * then waits for the notification and checks the unread count grew by one. Afterward it destroys
 * the service and waits until the broker drops the subscription, so a later push meets a fresh
 * subscriber.
 */
package com.pelnovia.media.module.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.launch.LaunchActivity;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ContentActivityTest;
import com.pelnovia.media.module.setting.SettingActivity;

import stubserver.PushBroker;
import stubserver.StubServer;

/** Push as the launcher starts it, to the device id it stored; 设置's switch. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StubServer.start();
	}

	/** The PushService start the app asked for since the last look (null when none). */
	private Intent pushStart() {
		// This loop drains the queue of started services and skips the others. Each start is
		// consumed, so a second call returns null unless something new was started.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (PushService.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	/** Runs the service as started, publishes to the device id the launcher stored and returns the notification. */
	private Notification push(Intent start) throws Exception {
		// The device id comes from the "DemoPushService" preferences the launcher writes. It is
		// null if no launch has stored one.
		String device = app.getSharedPreferences("DemoPushService", Context.MODE_PRIVATE).getString("deviceID", null);
		// The unread count is taken before the push so the assertion below can expect exactly one
		// more.
		long unread = BaifenshuaiApplication.getInstance().getAPI().getUnreadPushMsg();
		// The service is created, then given one start command with flags 0 and start id 1.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		try {
			PushBroker.publish(device, "{\"catid\":\"9\",\"contentid\":\"925\",\"modelid\":\"1\",\"title\":\"要闻推送\",\"pushtime\":\"2014-05-20 10:00\"}");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Await.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
			assertEquals(unread + 1, BaifenshuaiApplication.getInstance().getAPI().getUnreadPushMsg());
			return shadowOf(nm).getAllNotifications().get(0);
		} finally {
			// The service is destroyed in finally, so a failed assertion still releases the
			// subscription before the next test publishes.
			service.destroy();
			// the broker has let the subscription go before the next push is published
			Await.until(() -> !PushBroker.subscribed(device));
		}
	}

	@Test
	public void thePushTheLauncherStartsIsStoredUnreadAndNotifiedAndOpensItsArticle() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		Notification n = push(pushStart());
		assertEquals("要闻推送", n.extras.getString(Notification.EXTRA_TITLE));

		// The saved intent is what tapping the notification sends. It marks its origin as "push",
		// and building ContentActivity from it loads a page containing "<p>".
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("push", tapped.getStringExtra("key_from"));
		ContentActivity article = Robolectric.buildActivity(ContentActivity.class, tapped).setup().get();
		ContentActivityTest.page(article, "<p>");
	}

	@Test
	public void turnedOffInSettingsPushStopsAndStaysOffAtStartUntilTurnedOn() throws Exception {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		CheckBox box = settings.findViewById(R.id.switch_push);
		assertTrue(box.isChecked());
		// Tapping the push row unchecks the switch and stops PushService. A freshly opened
		// settings screen shows it unchecked, so the choice is stored.
		settings.findViewById(R.id.push_zone).performClick();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		CheckBox reopened = Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.switch_push);
		assertFalse(reopened.isChecked());

		Robolectric.buildActivity(LaunchActivity.class).setup();
		// With push off, launching no longer requests a PushService start.
		assertNull(pushStart());

		reopened.performClick();
		// Checking the switch again starts the service, and a push is notified as before.
		assertEquals("要闻推送", push(pushStart()).extras.getString(Notification.EXTRA_TITLE));
	}
}
