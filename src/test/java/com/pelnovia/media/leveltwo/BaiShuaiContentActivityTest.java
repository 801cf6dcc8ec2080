/*
 * Drives the video album screen for category 32, item 3225, checking its info rows, its three-clip
 * grid and its description web view. It also checks the intents that its play button and grid
 * cells start, the favourite toggle and the download button. setUp builds a fresh activity for
 * each test and waits for the content view to become visible, so every test starts from a loaded
 * album. Favourite and download state is read back through the application's YueKuAppApi under the
 * key "32_3225", which is the catid and the id joined by an underscore.
 */
package com.pelnovia.media.leveltwo;

import static com.pelnovia.media.leveltwo.ContentActivityTest.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.module.video.VideoViewLanActivity;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;

import stubserver.StubServer;

/** The album page of a video item. */
@RunWith(RobolectricTestRunner.class)
public class BaiShuaiContentActivityTest {

	/**
	 * Rebuilt by setUp before each test.
	 */
	private BaiShuaiContentActivity album;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// article() supplies the catid and news id extras the screen reads; setup() takes it
		// through create, start and resume.
		album = Robolectric.buildActivity(BaiShuaiContentActivity.class, article(BaiShuaiContentActivity.class, "32", "3225")).setup().get();
		// Loading can finish after setup() returns, so without this wait the asserts below could
		// run against an empty screen.
		Await.until(() -> album.findViewById(R.id.content).getVisibility() == View.VISIBLE);
	}

	/**
	 * Every info row holds a child with the same id info_value, so the row is looked up first to
	 * reach the right value.
	 */
	private String info(int row) {
		return ((TextView) album.findViewById(row).findViewById(R.id.info_value)).getText().toString();
	}

	@Test
	public void showsTheAlbumAndOpensThePlayers() {
		assertTrue(info(R.id.info_item01).length() > 0);
		assertTrue(info(R.id.info_item02).startsWith("2014"));
		GridView clips = album.findViewById(R.id.gridSeries);
		assertEquals(3, clips.getCount());
		// The description is loaded through loadDataWithBaseURL, so its HTML is read from the web
		// view's shadow rather than from a URL.
		assertTrue(shadowOf((WebView) album.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>"));

		album.findViewById(R.id.detail_function_play).performClick();
		Intent play = shadowOf(album).getNextStartedActivity();
		assertEquals(VideoViewPortraitActivity.class.getName(), play.getComponent().getClassName());
		// A missing "index" extra reads as -1, so this fails unless the play button passes clip 0.
		assertEquals(0, play.getIntExtra("index", -1));

		// Grid position 1 opens the landscape player, not the portrait one, and passes the tapped
		// position as "index".
		shadowOf(clips).performItemClick(1);
		Intent clip = shadowOf(album).getNextStartedActivity();
		assertEquals(VideoViewLanActivity.class.getName(), clip.getComponent().getClassName());
		assertEquals(1, clip.getIntExtra("index", -1));
	}

	@Test
	public void favouriteToggles() throws Exception {
		YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
		View favourite = album.findViewById(R.id.detail_function_collection);
		favourite.performClick();
		// The toast marks the end of the save, so ifSaveFavorite is only asked after it.
		Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(api.ifSaveFavorite("32_3225"));
		// The second click removes the favourite, and the check follows it with no wait.
		favourite.performClick();
		assertFalse(api.ifSaveFavorite("32_3225"));
	}

	@Test
	public void downloadQueuesTheAlbumAndFinishesIt() throws Exception {
		album.findViewById(R.id.detail_function_download).performClick();
		Await.until(() -> "已加入到下载队列".equals(ShadowToast.getTextOfLatestToast()));
		// The video entity is stored under the same "32_3225" key, and the test treats state 0 as
		// a finished download.
		Await.until(() -> {
			VideoEntity e = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getVideoEntitiyDao().getItem("32_3225");
			return e != null && e.getState() == 0;
		});
		// The dialog count is taken before the second click, so an equal count afterwards shows
		// that the click opened nothing new.
		int dialogs = ShadowDialog.getShownDialogs().size();
		album.findViewById(R.id.detail_function_download).performClick();
		assertEquals("已经下载完成", ShadowToast.getTextOfLatestToast());
		// nothing is parsed or queued again
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
