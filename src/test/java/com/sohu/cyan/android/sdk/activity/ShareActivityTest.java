/*
 * Runs ShareActivity under Robolectric for one platform code. It checks the intent it starts, that
 * it finishes once the share reports back, and the toast it leaves. A code that matches no
 * platform must finish at once and start nothing.
 */
package com.sohu.cyan.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.pelnovia.media.Await;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private static final String URL = "http://www.media-site.example/shows/share/index.html";

	/**
	 * Codes 2 and 3 are SINA_WEIBO and QQ in CyanSdk.SharePlatform, and 0 matches neither; setup()
	 * takes the activity through create, start and resume before it is returned.
	 */
	private ShareActivity share(int platform) {
		Intent intent = new Intent().putExtra("platform", platform).putExtra("title", "好节目")
				.putExtra("url", URL).putExtra("imgUrl", "http://www.media-site.example/share.png");
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void sharesToWeiboAndCloses() throws Exception {
		ShareActivity activity = share(2);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("好节目", sent.getStringExtra("title"));
		assertEquals(URL, sent.getStringExtra("url"));
		byte[] image = sent.getByteArrayExtra("image");
		// The sent bytes must decode to a picture 48 pixels wide, the size of the bitmap
		// CyanSdk.getShareTopicImg makes.
		assertEquals(48, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
		// The success reply is posted to the main looper after the client is started, so the
		// finish comes after setup returns.
		Await.until(activity::isFinishing);
		assertEquals("发送成功！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesToQQAndCloses() throws Exception {
		ShareActivity activity = share(3);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("好节目", sent.getStringExtra("title"));
		// QQ gets the page under targetUrl and the picture as its URL, not as bytes.
		assertEquals(URL, sent.getStringExtra("targetUrl"));
		assertEquals("http://www.media-site.example/share.png", sent.getStringExtra("imageUrl"));
		Await.until(activity::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** A platform the SDK does not know closes the screen without sharing. */
	@Test
	public void unknownPlatformClosesWithoutSharing() {
		ShareActivity activity = share(0);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
