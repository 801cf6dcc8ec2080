/*
 * Checks VideoViewLanActivity as it is started with the extras the portrait player passes when
 * switching to full screen. It must open at the right clip and position, hand the same state back
 * when switching back, and record episode changes in the history preferences. setUp fetches video
 * 32/3225 from StubServer and builds a two-episode Movie list from its URL items. start packs the
 * entity, the list and the indices into an intent and builds the activity.
 */
package com.pelnovia.media.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy.UrlItem;

import io.vov.vitamio.widget.VideoView;
import io.vov.vitamio.widget.bean.Movie;
import stubserver.StubServer;

/** Landscape player as the portrait player's full-screen switch starts it. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewLanActivityTest {

	/**
	 * Rebuilt in setUp for every test, since JUnit makes a new instance per test method.
	 */
	private BaiShuaiContentEntitiy entity;
	private ArrayList<Movie> movies = new ArrayList<Movie>();

	@Before
	public void setUp() throws Throwable {
		StubServer.start();
		// Video 32/3225 has two episodes: clips 0 and 1, then clip 2.
		entity = BaifenshuaiApplication.getInstance().getAPI().getBaiShuaiContentFromNet("32", "3225");
		List<UrlItem> items = entity.getUrlItems();
		movies.add(new Movie("0", Arrays.asList(items.get(0).getUrl(), items.get(1).getUrl()), null, "1"));
		movies.add(new Movie("1", Arrays.asList(items.get(2).getUrl()), null, "2"));
		// Episode 0 starts marked playing and played, so the history test can see episode 1 added
		// after it.
		movies.get(0).setPlaying(true);
		movies.get(0).setPlayed(true);
	}

	/**
	 * index chooses the episode, childIndex the clip inside it and seekto the position in
	 * milliseconds.
	 */
	private VideoViewLanActivity start(int index, int childIndex, long seekto) {
		Intent intent = new Intent(BaifenshuaiApplication.getInstance(), VideoViewLanActivity.class).putExtra("data", entity)
				.putExtra("seekto", seekto).putExtra("index", index).putExtra("childIndex", childIndex)
				.putParcelableArrayListExtra("list_movie", movies).putExtra("isFromPortrait", true).putExtra("key_comment_id", "c1");
		return Robolectric.buildActivity(VideoViewLanActivity.class, intent).setup().get();
	}

	@Test
	public void opensAtTheSameEpisodeClipAndPosition() {
		VideoView video = start(0, 1, 4000).findViewById(R.id.surface_view);
		// index 0 with childIndex 1 gives the second clip of the first episode.
		assertEquals(movies.get(0).getUrls().get(1), shadowOf(video).getVideoPath());
		assertEquals(1, video.getChildIndex());
		assertEquals(4000, video.getCurrentPosition());
	}

	@Test
	public void fullScreenSwitchReturnsToThePortraitPlayer() {
		VideoViewLanActivity screen = start(1, 0, 2500);
		VideoView video = screen.findViewById(R.id.surface_view);
		// The player attaches its controller once a clip is opened; Robolectric opens none.
		MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
		controller.setMediaPlayer(video);
		controller.setAnchorView(video);
		// The test takes the controller's last child to be the full-screen switch.
		controller.getChildAt(controller.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoViewPortraitActivity.class.getName(), back.getComponent().getClassName());
		// Every value must come back unchanged, so the portrait player resumes episode 1, clip 0,
		// at 2500 ms with the same list and entity.
		assertEquals(2500, back.getLongExtra("seekto", 0));
		assertEquals(1, back.getIntExtra("index", 0));
		assertEquals(0, back.getIntExtra("childIndex", -1));
		assertEquals(entity.getKeyId(), ((BaiShuaiContentEntitiy) back.getSerializableExtra("data")).getKeyId());
		assertEquals(movies, back.getParcelableArrayListExtra("list_movie"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void episodeChangeIsKeptInTheHistory() {
		VideoViewLanActivity screen = start(0, 1, 0);
		VideoView video = screen.findViewById(R.id.surface_view);
		// Finishing the last clip of episode 0 moves on to episode 1, and the history under the
		// entity's key id then reads "0|1".
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(movies.get(1).getUrls().get(0), shadowOf(video).getVideoPath());
		assertEquals("0|1", screen.getSharedPreferences(HistoryUtil.SP_HISTORY, 0).getString(entity.getKeyId(), ""));
	}
}
