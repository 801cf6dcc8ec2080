/*
 * Tests SettingActivity's rows: the cache size and clearing it, the font size and the pages it
 * links to. Each dialog is a DialogActivity started from a row. open builds it from the intent the
 * screen started, and answer hands the result back and idles so the screen can refresh.
 */
package com.pelnovia.media.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BasicConfig;
import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.cache.ImageFetcher;

/** The settings screen and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static DialogActivity open(SettingActivity screen, int row) {
		screen.findViewById(row).performClick();
		// Clicking the row only queues the intent, so the dialog is built from it here and set up
		// as the system would.
		return Robolectric.buildActivity(DialogActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	/** The dialog closed: the screen gets its result and waits the given time. */
	private static void answer(SettingActivity screen, DialogActivity dialog, long millis) {
		// The result is RESULT_CANCELED with no data. The tests show the screen refreshes its row
		// after any dialog, whichever button closed it.
		shadowOf(screen).receiveResult(dialog.getIntent(), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void showsTheCacheSizeAndClearingEmptiesIt() throws Exception {
		// a fetcher on this test's cache folder (the shared one keeps the folder of the test that made it)
		Field instance = ImageFetcher.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The cache folder is IMAGE_CACHE_DIR under the app's cache dir, and it is created if
		// missing.
		File dir = new File(BaifenshuaiApplication.getInstance().getCacheDir(), BasicConfig.IMAGE_CACHE_DIR);
		dir.mkdirs();
		// 3 * 512 * 1024 = 1,572,864 bytes, which is 1.5 times 1,048,576, so the screen shows it
		// as "1.50MB" with two decimals.
		Files.write(new File(dir, "picture").toPath(), new byte[3 * 512 * 1024]);
		SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("1.50MB", text(screen, R.id.cache_size));

		DialogActivity dialog = open(screen, R.id.clear_cache);
		assertEquals("确定要清除缓存吗?", text(dialog, R.id.dialog_title));
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(dialog.isFinishing());
		// OK deletes the files at once, before the dialog's result reaches the screen, which then
		// shows "0.00MB".
		assertEquals(0, dir.list().length);
		answer(screen, dialog, 1000);
		assertEquals("0.00MB", text(screen, R.id.cache_size));
	}

	@Test
	public void fontSizeIsOneOfFourKeptOnlyOnOk() {
		SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
		// The font size starts at "中字号", and font_key is read with 2 as its default.
		assertEquals("中字号", text(screen, R.id.size));
		DialogActivity dialog = open(screen, R.id.text_size);
		ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialog_content_container)).getChildAt(0);
		assertEquals(4, rows.getChildCount());
		rows.getChildAt(0).findViewById(R.id.radiobutton).performClick();
		// Back closes the dialog without saving, so font_key still reads 2 and the label is
		// unchanged.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isFinishing());
		assertEquals(2, new SharePreferenceWrap().getInt("font_key", 2));
		answer(screen, dialog, 50);
		assertEquals("中字号", text(screen, R.id.size));

		dialog = open(screen, R.id.text_size);
		rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialog_content_container)).getChildAt(0);
		rows.getChildAt(0).findViewById(R.id.radiobutton).performClick();
		dialog.findViewById(R.id.ok).performClick();
		// OK saves the choice: row 0 stores index 0, shown as "特大字号".
		assertEquals(0, new SharePreferenceWrap().getInt("font_key", 2));
		answer(screen, dialog, 50);
		assertEquals("特大字号", text(screen, R.id.size));
	}

	@Test
	public void guideFeedbackAndAboutOpenTheirPages() {
		SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
		int[] rows = { R.id.fresh_guide, R.id.feed_back, R.id.about };
		Class<?>[] pages = { GuideActivity.class, FeedBackActivity.class, AboutActivity.class };
		// null skips the title check for the guide page.
		String[] titles = { null, "意见反馈", "关于" };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) pages[i], next).setup().get();
			if (titles[i] != null) {
				assertEquals(titles[i], text(page, R.id.base_action_bar_title));
			}
		}
	}
}
