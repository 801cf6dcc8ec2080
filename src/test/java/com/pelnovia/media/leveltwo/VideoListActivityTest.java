/*
 * Opens the video list for special 5 and compares its rows with the list the API returns for the
 * same special. It then taps the second row and checks the extras handed to the portrait player
 * and that the list closes.
 */
package com.pelnovia.media.leveltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@Test
	public void specialListsItsVideosAndATapOpensThePlayerAndClosesTheList() throws Throwable {
		// Fetched first so the expected titles and ids come from the same data the screen shows.
		List<LevelOneListEntity> videos = BaifenshuaiApplication.getInstance().getAPI().getSpecialListFromNet("5", 100, "", "");
		VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, new Intent().putExtra("special_id", 5)).setup().get();
		ListView list = screen.findViewById(R.id.list);
		// More than one child is awaited so that row 1, tapped below, exists.
		Await.until(() -> list.getChildCount() > 1);
		assertEquals(videos.size(), list.getCount());
		// Only rows laid out as children are compared, and there can be fewer of them than
		// getCount().
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(videos.get(i).getTitle(), ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());

		list.getChildAt(1).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoViewPortraitActivity.class.getName(), play.getComponent().getClassName());
		// The ids are turned into strings with "" + because the player's extras are read as
		// strings.
		assertEquals("" + videos.get(1).getCatid(), play.getStringExtra("key_cat_id"));
		assertEquals("" + videos.get(1).getId(), play.getStringExtra("key_news_id"));
		assertEquals("" + videos.get(1).getCommentId(), play.getStringExtra("key_comment_id"));
		// With a default of true, a missing key_no_video passes only when the item's zimu is "预告".
		assertEquals("预告".equals(videos.get(1).getZimu()), play.getBooleanExtra("key_no_video", true));
		// Tapping a row also finishes the list screen.
		assertTrue(screen.isFinishing());
	}
}
