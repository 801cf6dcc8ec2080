/*
 * Exercises VideoViewPortraitActivity opened with a category id and a news id served by
 * StubServer. It covers episode switching with history, the description page, sharing, related
 * videos, comments through CyanSdk and downloading episodes. open waits until a clip path is set
 * and the episode grid exists, since both follow asynchronous loading. setUp clears the SDK's
 * static token so each test starts signed out, and
 * VideoViewPortraitActivityTest.VideoEntitiyHolder checks finished downloads through the
 * application's DAO.
 */
package com.pelnovia.media.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.changyan.ChangyanChooseAuthorizeActivity;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import io.vov.vitamio.widget.VideoViewPortrait;
import stubserver.StubServer;

/** The portrait player, started from a list with the item's ids. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewPortraitActivityTest {

	/**
	 * Clip files under this base are named by news id and clip number, as in 14625_0.mp4.
	 */
	private static final String CLIP = "http://www.media-portal.example/play/";

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// the comment service's sign-in lasts the whole JVM: start each test signed out
		Field token = CyanSdk.class.getDeclaredField("accessToken");
		token.setAccessible(true);
		// The field is static, so the instance argument is null.
		token.set(null, null);
	}

	static VideoViewPortraitActivity open(String catId, String newsId) throws InterruptedException {
		Intent intent = new Intent(BaifenshuaiApplication.getInstance(), VideoViewPortraitActivity.class)
				.putExtra("key_cat_id", catId).putExtra("key_news_id", newsId);
		VideoViewPortraitActivity player = Robolectric.buildActivity(VideoViewPortraitActivity.class, intent).setup().get();
		VideoViewPortrait video = player.findViewById(R.id.surface_view);
		// Both the video path and the episode grid appear only after the content reply, so
		// returning earlier would leave them unset.
		Await.until(() -> shadowOf(video).getVideoPath() != null && player.findViewById(R.id.gv_video_portrait_play) != null);
		return player;
	}

	/**
	 * Builds a fresh cell for the position and returns the drawable resource its background came
	 * from, so the cell state is read without laying out the grid.
	 */
	private static int background(AdapterView<?> grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		return shadowOf(cell.findViewById(R.id.tv_video_portrait_gv_item).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playsTheFirstEpisodeAndSwitchesEpisodesKeepingTheHistory() throws Exception {
		VideoViewPortraitActivity player = open("146", "14625");
		VideoViewPortrait video = player.findViewById(R.id.surface_view);
		assertEquals(CLIP + "14625_0.mp4", shadowOf(video).getVideoPath());

		AdapterView<?> grid = player.findViewById(R.id.gv_video_portrait_play);
		assertEquals(2, grid.getCount());
		assertEquals(R.drawable.video_portrait_gv_none, background(grid, 0));
		// Clicking the second episode plays clip 14625_2; the first cell then shows the checked
		// drawable and the now-playing second one shows none.
		shadowOf(grid).performItemClick(1);
		assertEquals(CLIP + "14625_2.mp4", shadowOf(video).getVideoPath());
		assertEquals(R.drawable.video_portrait_gv_checked, background(grid, 0));
		assertEquals(R.drawable.video_portrait_gv_none, background(grid, 1));
		// History is keyed by catId and newsId joined with '_'; a "1" in it records the second
		// episode.
		String played = player.getSharedPreferences(HistoryUtil.SP_HISTORY, Context.MODE_PRIVATE).getString("146_14625", "");
		assertTrue(played.contains("1"));

		// The description is loaded into the WebView as HTML data.
		String html = shadowOf((WebView) player.findViewById(R.id.wv_video_portrait)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<p>"));

		player.findViewById(R.id.tv_video_portrait_share).performClick();
		// Sharing goes through a system chooser.
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
	}

	@Test
	public void relatedVideosOpenTheirPlayer() throws Exception {
		VideoViewPortraitActivity player = open("146", "14624");
		ViewPager pager = player.findViewById(R.id.vPager);
		// to the related page, back to the first page and to the related page again: each page is there once
		for (int page : new int[] { 2, 0, 2 }) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With ViewPager's default offscreen limit of 1, page 2 keeps pages 1 and 2 attached, so a
		// duplicated page would show up as a third child.
		assertEquals(2, pager.getChildCount());
		ListView related = findRelated(player);
		// The related list for 14624 has six entries from StubServer.
		Await.until(() -> related.getAdapter().getCount() == 6);
		related.getAdapter().getView(0, null, related).performClick();
		Intent next = shadowOf(player).getNextStartedActivity();
		assertEquals(VideoViewPortraitActivity.class.getName(), next.getComponent().getClassName());
		// Opening a related video starts a new player and finishes this one.
		assertTrue(player.isFinishing());
	}

	/**
	 * The related list is the pager's ListView other than the comment list relistview; the test
	 * fails if none is attached.
	 */
	private static ListView findRelated(VideoViewPortraitActivity player) {
		ViewPager pager = player.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ListView && pager.getChildAt(i).getId() != R.id.relistview) {
				return (ListView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no related list");
	}

	@Test
	public void commentsNeedSignInThenPostAndLike() throws Exception {
		VideoViewPortraitActivity player = open("146", "14623");
		TextView count = player.findViewById(R.id.comment_num);
		Await.until(() -> player.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE);
		// Stripping non-digits turns a label such as "共3条评论" into 3.
		int before = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));

		postFromPopup(player, "好看");
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(ChangyanChooseAuthorizeActivity.class.getName(), chooser.getComponent().getClassName());
		// Posting while signed out opens the authorization chooser; its view with id 2 is clicked
		// there before posting again.
		Robolectric.buildActivity(ChangyanChooseAuthorizeActivity.class, chooser).setup().get().findViewById(2).performClick();

		postFromPopup(player, "好看");
		Await.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		Await.until(() -> count.getText().toString().equals("共" + (before + 1) + "条评论"));
		ListView comments = player.findViewById(R.id.relistview);
		Await.until(() -> comments.getAdapter().getCount() == before + 1);
		// Row 0 must be the comment just posted.
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("好看", ((TextView) row.findViewById(R.id.comment_message)).getText().toString());
		assertEquals("刚刚", ((TextView) row.findViewById(R.id.comment_time)).getText().toString());
		// Liking sets the count to 1 and disables the count view.
		row.findViewById(R.id.tv_comment_support).performClick();
		TextView likes = row.findViewById(R.id.tv_comment_support_num);
		Await.until(() -> "1".equals(likes.getText().toString()));
		assertFalse(likes.isEnabled());
	}

	/** Types into the comment popup that focusing the comment field opens, and sends it. */
	private static void postFromPopup(VideoViewPortraitActivity player, String words) throws Exception {
		// Clearing focus first makes requestFocus a real focus change, which is what opens the
		// popup.
		View inline = player.findViewById(R.id.comment_text);
		inline.clearFocus();
		inline.requestFocus();
		// The popup is a private field, so reflection reaches it to type into its own field.
		Field field = VideoViewPortraitActivity.class.getDeclaredField("popupWindow");
		field.setAccessible(true);
		View popup = ((PopupWindow) field.get(player)).getContentView();
		((EditText) popup.findViewById(R.id.comment_text_pop)).setText(words);
		popup.findViewById(R.id.comment_send_1).performClick();
	}

	@Test
	public void tickedEpisodesAreQueuedAndDownloadedToTheEnd() throws Exception {
		VideoViewPortraitActivity player = open("146", "14622");
		AdapterView<?> ticks = player.findViewById(R.id.gv_video_portrait_download);
		// Ticks the first episode in the download grid.
		shadowOf(ticks).performItemClick(0);
		player.findViewById(R.id.btn_video_portrait_download).performClick();
		assertEquals("第1集已经加入到下载列表", ShadowToast.getTextOfLatestToast());
		// The key is 146_ followed by 14622 and 0, the ticked episode.
		VideoEntitiyHolder.await("146_146220");

		player.findViewById(R.id.btn_video_portrait_download).performClick();
		// A second press on a finished episode reports it done instead of queuing it again; trim
		// drops whitespace around that toast.
		assertEquals("第1集已经下载完成", ShadowToast.getTextOfLatestToast().trim());
	}

	/** Waits for a queued episode to finish downloading and checks its files. */
	static final class VideoEntitiyHolder {
		/**
		 * Polls the DAO until the entity exists with state 0, then requires a nonzero size fully
		 * downloaded and at least one file in its folder.
		 */
		static void await(String keyIdi) throws InterruptedException {
			Await.until(() -> {
				VideoEntity e = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getVideoEntitiyDao().getItem(keyIdi);
				return e != null && e.getState() == 0;
			});
			VideoEntity done = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getVideoEntitiyDao().getItem(keyIdi);
			assertTrue(done.getDownloadSize() > 0);
			assertEquals(done.getSize(), done.getDownloadSize());
			assertTrue(new java.io.File(done.getFileDir()).listFiles().length > 0);
		}
	}
}
