package com.pelnovia.media.module.push.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ContentActivityTest;

import stubserver.PushBroker;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Test
	public void publishedMessageIsStoredUnreadAndNotifiedAndOpensItsArticle() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("DemoPushService", Context.MODE_PRIVATE).edit().putString("deviceID", "device-1").commit();
		long unread = BaifenshuaiApplication.getInstance().getAPI().getUnreadPushMsg();
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		try {
			PushBroker.publish("device-1", "{\"catid\":\"9\",\"contentid\":\"925\",\"modelid\":\"1\",\"title\":\"要闻推送\",\"pushtime\":\"2014-05-20 10:00\"}");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Await.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("要闻推送", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(unread + 1, BaifenshuaiApplication.getInstance().getAPI().getUnreadPushMsg());

			Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals("push", tapped.getStringExtra("key_from"));
			ContentActivity article = Robolectric.buildActivity(ContentActivity.class, tapped).setup().get();
			ContentActivityTest.page(article, "<p>");
		} finally {
			service.destroy();
		}
	}
}
