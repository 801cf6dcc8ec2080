/*
 * Drives the container's first channel screen under Robolectric against the stub server, and
 * checks its tabs, paged lists, carousel and channel choice panel against what the API returns for
 * the same requests. openContainer keeps the container's decor view in window, and frame, until
 * and drag all draw or touch that view, so a test must open a container before it waits or swipes.
 * until moves the main looper on 100 ms and redraws before each check, and settle and the page
 * lookups are built on it. ChannelScreensTest imports the public static helpers.
 */
package com.pelnovia.media.levelone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.container.ContainerSlidActivity;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ContentActivityTest;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import stubserver.StubServer;

/** 精选, the container's first screen: channel tabs, pages of items, carousel, channel choice. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {

	/**
	 * Decor view of the container opened last; each openContainer replaces it, and every helper
	 * that draws or touches reads it.
	 */
	private static View window;

	// the database outlives a test: 精选 starts and ends each test with only the server's channels
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Type "13" holds the 精选 channels: the same type that location reads and that the failure
		// test stores its channel under.
		BaifenshuaiApplication.getInstance().getAPI().clearChannelForDb("13");
	}

	@After
	public void tearDown() throws Exception {
		StubServer.down(false);
		// Runs setUp again, which starts the server once more after down(false) and clears the 精选
		// rows, so the next test begins from the state setUp gives.
		setUp();
	}

	// ---- helpers shared by the channel screen tests ----

	public static ContainerSlidActivity openContainer() {
		// setup() takes the activity through create, start, resume and becoming visible, so the
		// layout exists before any view is read.
		ContainerSlidActivity container = Robolectric.buildActivity(ContainerSlidActivity.class).setup().get();
		window = container.getWindow().getDecorView();
		window.getViewRootImpl().touchModeChanged(true); // as the user's first touch does
		return container;
	}

	public static Activity screen(ContainerSlidActivity container) {
		// The container hosts its screens through a LocalActivityManager, and after a menu choice
		// this returns the new screen, so callers look it up again rather than keep an old one.
		return container.getLocalActivityManager().getCurrentActivity();
	}

	/** Time passes and the window is drawn, which moves scrolling pagers on. */
	private static void frame(long millis) {
		// Runs every main looper task due within millis and moves the Robolectric clock on by that
		// much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// The bitmap is sized to the window each time, so the window must already be laid out,
		// because Bitmap.createBitmap rejects a zero width or height.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Waits as a device would, frame by frame. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		Await.until(() -> {
			// Time moves on and the window is drawn before the condition is checked, so each check
			// sees the state after a frame.
			frame(100);
			return condition.getAsBoolean();
		});
	}

	/** A finger drawn across the window a moment after the last frame, held still before it lifts (no fling). */
	public static void drag(float x0, float y0, float x1, float y1) {
		// The first frame idles 300 ms, so the DOWN event's event time equals this down time, as
		// for a touch that starts now.
		long down = SystemClock.uptimeMillis() + 300;
		for (int i = 0; i <= 12; i++) {
			// Frames are 300 ms before DOWN, 20 ms between moves, and 300 ms at i == 11 while the
			// finger rests on the end point so the lift carries no speed, then 20 ms before UP.
			frame(i == 0 || i == 11 ? 300 : 20);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// f runs 0.0, 0.1 … 1.0 for i = 0..10 and stays 1 for the resting move and the UP, so
			// for drag(250, 300, 30, 300) x goes 250, 228, 206 … 30.
			float f = Math.min(i, 10) / 10f;
			// Dispatching on the decor view lets whichever view lies under the point, pager or
			// list, take the gesture as it would from the screen.
			window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
		}
	}

	public static String tabs(Activity screen) {
		LinearLayout tabs = screen.findViewById(R.id.channel_column_layout);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab is a group whose first child holds the name, and names are joined with one
			// space, which tests compare whole or split to count.
			names.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText());
		}
		return names.toString();
	}

	/** The child of a laid out pager at a position (null when there is none). */
	public static View page(ViewGroup pager, int position) {
		// A width of zero means no layout yet, and every page would then sit at left 0 and match
		// position 0, so the loop does not run and null comes back.
		for (int i = 0; pager.getWidth() > 0 && i < pager.getChildCount(); i++) {
			// Pages are found by where they are laid out and not by child index, since a pager's
			// child order need not follow page positions: with width 480, position 2 is the child
			// whose left is 960.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The channel page at a position, once the pager shows it. */
	public static View page(Activity screen, int position) {
		ViewGroup pager = screen.findViewById(R.id.vPager);
		// Null while the pager is between pages or resting on another one, so until keeps waiting
		// until a swipe has fully settled.
		return pager.getScrollX() == position * pager.getWidth() ? page(pager, position) : null;
	}

	/** The items a list shows, headers and footers left out. */
	public static int rows(ListView list) {
		// The adapter is the HeaderViewListAdapter that ListView wraps around headers and footers,
		// and the wrapped adapter counts the items alone.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	public static ListView list(View page) {
		return ((PullToRefreshListView) page.findViewById(R.id.intime_pull_refresh_list_slip)).getRefreshableView();
	}

	/** Text of a view in the list's child i ("" when there is none). */
	public static String text(ListView list, int i, int id) {
		// i counts visible children, header included, and on these channel pages child 0 is the
		// header, so the first item is child 1.
		View view = list.getChildAt(i) == null ? null : list.getChildAt(i).findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	/** Waits until the list has kept its first item for half a second: the page's loads are done. */
	public static void settle(ListView list) throws InterruptedException {
		// Arrays let the lambda carry the item last seen, and the time it changed, from one poll
		// to the next.
		Object[] first = { null };
		long[] since = { 0 };
		until(() -> {
			// The position right after the headers is the first item.
			Object now = rows(list) > 0 ? list.getItemAtPosition(list.getHeaderViewsCount()) : null;
			// Compared by identity, so a reload that puts an equal but new object in first place
			// restarts the wait; that is how a reload is told apart from no change.
			if (now != first[0]) {
				first[0] = now;
				since[0] = System.currentTimeMillis();
			}
			// Passes only once the same first item has stayed for more than 500 ms of
			// System.currentTimeMillis, checked once per 100 ms frame.
			return now != null && System.currentTimeMillis() - since[0] > 500;
		});
	}

	/** The channel's first page as the server gives it, carousel items left out. */
	public static List<LevelOneListEntity> items(int catid) throws Exception {
		return firstPage(catid, false);
	}

	/** The server's carousel items of a channel, newest first. */
	private static List<LevelOneListEntity> marked(int catid) throws Exception {
		return firstPage(catid, true);
	}

	private static List<LevelOneListEntity> firstPage(int catid, boolean marked) throws Exception {
		List<LevelOneListEntity> items = new ArrayList<>();
		// Empty updatetime and motion ask for the channel's first page, and the tests use
		// Integer.MAX_VALUE as the catid of 最新.
		for (LevelOneListEntity item : BaifenshuaiApplication.getInstance().getAPI().getChannelListFromNet2("" + catid, "", "")) {
			// Items with posids 1 belong to the carousel: they are kept when marked is true, and
			// the others are kept otherwise.
			if ((item.getPosids() == 1) == marked) {
				items.add(item);
			}
		}
		return items;
	}

	public static Intent started() {
		// Takes the next recorded started intent off the queue, so each call uses one up and a
		// second call sees the one after.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// ---- 精选 ----

	private static class Answer<T> implements CyanRequestListener<T> {
		T value;

		public void onRequestSucceeded(T resp) {
			value = resp;
		}

		public void onRequestFailed(CyanException e) {
		}
	}

	@Test
	public void opensOnTheLatestItemsWithTheirCommentCountsAndATapOpensThePlayer() throws Exception {
		List<LevelOneListEntity> items = items(Integer.MAX_VALUE);
		LevelOneListEntity first = items.get(0);
		Answer<TopicLoadResp> topic = new Answer<>();
		// The first item's comment topic is loaded before the screen opens, so cmt_sum is the
		// count before this test's comment.
		CyanSdk.getInstance(null).loadTopic(null, "http://www.media-site.example/shows/" + first.getId() + "/index.html", null, 0, 0, topic);
		// Idles the main looper so the topic answer has arrived before topic.value is read below.
		shadowOf(Looper.getMainLooper()).idle();
		CyanSdk.getInstance(null).startAuthorize(0, null);
		// Posts one comment to that topic, so the row should come to show cmt_sum + 1.
		CyanSdk.getInstance(null).submitComment(topic.value.topic_id, "好看", 0, null, 0, new Answer<SubmitResp>());

		Activity screen = screen(openContainer());
		until(() -> page(screen, 0) != null && rows(list(page(screen, 0))) > 0);
		assertTrue(tabs(screen).startsWith("最新 要闻 图片 体育 "));
		ListView list = list(page(screen, 0));
		// Child 0 is the header, so visible child i shows item i - 1 of the server's first page.
		for (int i = 1; i < list.getChildCount(); i++) {
			LevelOneListEntity item = items.get(i - 1);
			assertEquals(item.getTitle(), text(list, i, R.id.title));
			assertTrue(text(list, i, R.id.desc).startsWith("更新于 "));
			// An item with an empty zimu shows the 无字幕 text in its place.
			assertEquals(item.getZimu().isEmpty() ? "无字幕" : item.getZimu(), text(list, i, R.id.zimu));
		}
		// A topic with 4 comments before the test must make the first row read "5 评论".
		until(() -> (topic.value.cmt_sum + 1 + " 评论").equals(text(list, 1, R.id.tag_comment)));

		list.getChildAt(1).performClick();
		Intent play = started();
		assertEquals(VideoViewPortraitActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("" + first.getCatid(), play.getStringExtra("key_cat_id"));
		assertEquals("" + first.getId(), play.getStringExtra("key_news_id"));
		assertEquals(first.getCommentId(), play.getStringExtra("key_comment_id"));
		// The default of true means this passes only when the extra is present and false.
		assertFalse(play.getBooleanExtra("key_no_video", true));
	}

	@Test
	public void swipingLoadsTheNextChannelScrollingAppendsOlderItemsAndPullingRefreshes() throws Exception {
		// Catid 9 is the channel on the second tab.
		List<LevelOneListEntity> news = items(9);
		Activity screen = screen(openContainer());
		until(() -> page(screen, 0) != null && rows(list(page(screen, 0))) > 0);
		// A leftward swipe across the pager brings page 1 in.
		drag(250, 300, 30, 300);
		until(() -> page(screen, 1) != null && rows(list(page(screen, 1))) > 0);
		ListView list = list(page(screen, 1));
		settle(list); // the page shown reloads its stale items
		assertEquals(news.get(0).getTitle(), text(list, 1, R.id.title));
		assertEquals(news.size(), rows(list));

		// Each try is a whole upward drag toward the list's end, repeated until the next page has
		// been added.
		until(() -> {
			drag(160, 400, 160, 60);
			return rows(list) > news.size();
		});
		List<LevelOneListEntity> older = BaifenshuaiApplication.getInstance().getAPI()
				.getChannelListFromNet2("9", "" + news.get(news.size() - 1).getUpdatetime(), "1");
		assertEquals(news.size() + older.size(), rows(list));
		// With one header at position 0, position rows(list) is the last item: for 20 items it is
		// position 20.
		assertEquals(older.get(older.size() - 1).getId(), ((LevelOneListEntity) list.getItemAtPosition(rows(list))).getId());
		// the loading row goes once the page is in
		assertEquals(0, list.getFooterViewsCount());

		// Dragging down at the top pulls to refresh, which leaves only the first page.
		until(() -> {
			drag(160, 60, 160, 400);
			return rows(list) == news.size();
		});
		assertEquals(news.get(0).getTitle(), text(list, 1, R.id.title));
	}

	@Test
	public void withTheServerStoppedAPageShowsItsFailureView() throws Exception {
		// A stored 精选 channel that the server does not serve; with the server down, the stored
		// channels are all the screen gets besides 最新.
		ChannelEntity stored = new ChannelEntity(1001, "停服");
		stored.setTypeId("13");
		BaifenshuaiApplication.getInstance().getAPI().saveChannelForDb(List.of(stored));
		StubServer.down(true);
		Activity screen = screen(openContainer());
		until(() -> page(screen, 0) != null);
		assertEquals("最新 停服", tabs(screen));
		drag(250, 300, 30, 300);
		// The channel's load fails, so its page shows the failure layout and hides the list.
		until(() -> page(screen, 1) != null && page(screen, 1).findViewById(R.id.loading_fail_layout).isShown());
		assertFalse(list(page(screen, 1)).isShown());
	}

	private static int dots(View channelPage) {
		return ((RadioGroup) channelPage.findViewById(R.id.rd)).getChildCount();
	}

	private static String caption(View channelPage) {
		return ((TextView) channelPage.findViewById(R.id.newspaper_header_desc)).getText().toString();
	}

	/** Taps the carousel picture shown once the channel page's loads are done, and returns what it started. */
	private static Intent tapCarousel(View channelPage) throws Exception {
		settle(list(channelPage)); // the page shown reloads its stale items and sets its carousel again
		ViewGroup carousel = channelPage.findViewById(R.id.pager);
		// Waits until the carousel rests on a page boundary rather than mid-slide; the carousel
		// must be laid out, since its width is the divisor.
		until(() -> carousel.getScrollX() % carousel.getWidth() == 0);
		// Index of the page shown: scrollX 960 on a carousel 480 wide is page 2.
		ImageView picture = page(carousel, carousel.getScrollX() / carousel.getWidth()).findViewById(R.id.imageView);
		until(() -> picture.getDrawable() != null);
		picture.performClick();
		Intent article = started();
		assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
		return article;
	}

	@Test
	public void eachCarouselShowsItsChannelsMarkedItemsAndATapOpensTheOneShown() throws Exception {
		Activity screen = screen(openContainer());
		until(() -> page(screen, 0) != null && dots(page(screen, 0)) > 0);
		List<LevelOneListEntity> latest = marked(Integer.MAX_VALUE);
		// The server marks three 最新 items, so the carousel shows three dots and its caption starts
		// at the first of them.
		assertEquals(3, latest.size());
		assertEquals(3, dots(page(screen, 0)));
		assertEquals(latest.get(0).getTitle(), caption(page(screen, 0)));
		// 最新's carousel items are its own: the article a tap opens is stored under the key that tap asks for
		Intent own = tapCarousel(page(screen, 0));
		assertEquals("" + Integer.MAX_VALUE, own.getStringExtra("key_cat_id"));
		assertEquals("" + latest.get(0).getId(), own.getStringExtra("key_news_id"));
		// Opening the article with the intent the tap gave must store it under catid_id, which
		// shows that the tap's key matches.
		Robolectric.buildActivity(ContentActivity.class, own).setup();
		until(() -> ContentActivityTest.saved(Integer.MAX_VALUE + "_" + latest.get(0).getId()) != null);

		drag(250, 300, 30, 300);
		until(() -> page(screen, 1) != null && dots(page(screen, 1)) > 0);
		View news = page(screen, 1);
		List<LevelOneListEntity> marked = marked(9);
		assertEquals(2, marked.size());
		assertEquals(2, dots(news));
		assertEquals(marked.get(0).getTitle(), caption(news));
		Intent article = tapCarousel(news);
		assertEquals("9", article.getStringExtra("key_cat_id"));
		assertEquals("" + marked.get(0).getId(), article.getStringExtra("key_news_id"));
		// The comment count goes through as a string extra.
		assertEquals(marked.get(0).getCommentNum(), article.getStringExtra("key_news_coment_num"));

		// 图片 has a single marked item: its picture loads and its dot is checked
		drag(250, 300, 30, 300);
		until(() -> page(screen, 2) != null && dots(page(screen, 2)) > 0);
		RadioGroup dots = page(screen, 2).findViewById(R.id.rd);
		assertEquals(1, dots.getChildCount());
		ImageView single = page(screen, 2).findViewById(R.id.imageView);
		until(() -> single.getDrawable() != null);
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
	}

	@Test
	public void choosingChannelsChangesTheTabsAndPagesAndIsStoredWithinFiveToFifteen() throws Exception {
		// The 精选 channels the server serves, in order; cell n of the panel is channels.get(n - 1).
		List<ChannelEntity> channels = BaifenshuaiApplication.getInstance().getAPI().getChannelsFromNet("13");
		Activity screen = screen(openContainer());
		// 最新 and the server's channels: the first fifteen are chosen
		until(() -> page(screen, 0) != null && tabs(screen).split(" ").length == 15);
		screen.findViewById(R.id.rl_edit).performClick();
		// Unchoosing cells 5 to 14 leaves five chosen: 最新 and cells 1 to 4.
		for (int n = 5; n < 15; n++) {
			cell(screen, n).performClick();
		}
		// Unchoosing one more would leave four, so it is refused with a toast.
		cell(screen, 1).performClick();
		assertEquals("请至少保留5个频道", ShadowToast.getTextOfLatestToast());
		// Cells 5 to 14 are chosen again, back to fifteen.
		for (int n = 5; n < 15; n++) {
			cell(screen, n).performClick();
		}
		// past the fifteenth a channel has no tab, but its stored choice comes as chosen: a first tap clears it
		cell(screen, 15).performClick();
		cell(screen, 15).performClick();
		assertEquals("选择频道不能超过15个", ShadowToast.getTextOfLatestToast());
		// Unchoosing cell 1 and choosing cell 15 keeps the count at fifteen while the set changes.
		cell(screen, 1).performClick();
		cell(screen, 15).performClick();
		TextView confirm = screen.findViewById(R.id.channle_edit_confirm);
		assertEquals("选择频道（15）", confirm.getText().toString());
		confirm.performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.ll_channel_edit).getVisibility());
		// With cell 1 gone, 图片 moves up to the second tab, and the last two tabs are cells 14 and
		// 15.
		assertTrue(tabs(screen).startsWith("最新 图片 "));
		assertTrue(tabs(screen).endsWith(" " + channels.get(13).getCatname() + " " + channels.get(14).getCatname()));
		// the pager follows: its second page now holds 图片 (catid 20)
		until(() -> text(list(page((ViewGroup) screen.findViewById(R.id.vPager), 1)), 1, R.id.title).startsWith("图片·"));
		// Waits until the stored rows show the choice: channel 9 holds 1 and the added channel
		// holds 0.
		until(() -> location(9) == 1 && location(channels.get(14).getCatid()) == 0);
	}

	@Test
	public void aCancelledChoiceIsPutBack() throws Exception {
		Activity screen = screen(openContainer());
		until(() -> page(screen, 0) != null && tabs(screen).split(" ").length == 15);
		String chosen = tabs(screen);
		screen.findViewById(R.id.rl_edit).performClick();
		cell(screen, 1).performClick();
		// Cancel closes the panel; reopening it and confirming without taps must give the tabs as
		// they were.
		screen.findViewById(R.id.channle_edit_cancle).performClick();
		screen.findViewById(R.id.rl_edit).performClick();
		screen.findViewById(R.id.channle_edit_confirm).performClick();
		assertEquals(chosen, tabs(screen));
	}

	/** The stored choice of a 精选 channel (-1 when it is not stored). */
	private static int location(int catid) {
		try {
			for (ChannelEntity channel : BaifenshuaiApplication.getInstance().getAPI().getChannelsFromDb("13")) {
				// A linear scan of the stored type "13" rows, where the first row with the catid
				// gives the answer.
				if (channel.getCatid() == catid) {
					return channel.getCurrentLocation();
				}
			}
		} catch (java.sql.SQLException e) {
			// Rethrown unchecked because location runs inside until's BooleanSupplier, which
			// cannot throw SQLException.
			throw new IllegalStateException(e);
		}
		return -1;
	}

	/** The cell of channel n (0 = 最新) in the choice panel: four cells a row. */
	private static View cell(Activity screen, int n) {
		ViewGroup rows = screen.findViewById(R.id.ll_channel_edit_container);
		// Cells fill rows of four: n = 15 is row 3, column 3, and n = 5 is row 1, column 1.
		return ((ViewGroup) rows.getChildAt(n / 4)).getChildAt(n % 4);
	}
}
