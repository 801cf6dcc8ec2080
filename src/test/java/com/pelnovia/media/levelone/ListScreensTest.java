/*
 * Starts the pull-to-refresh list screens one at a time, each given a parent activity, and checks
 * their rows, taps, refreshes and next pages against what the API returns for the same requests.
 * list waits for two laid out rows. loadMore scrolls to the last row, calls the screen's own
 * onScrollStateChanged with SCROLL_STATE_IDLE (the screens are their lists' scroll listeners) and
 * expects exactly ten more rows. useApi swaps the application's api field so a test can make
 * chosen requests fail, and the swap stays for the rest of that test. Comments are posted through
 * the comment SDK's topic and submit calls before a screen opens.
 */
package com.pelnovia.media.levelone;

import static com.pelnovia.media.leveltwo.ContentActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.pelnovia.media.activity.ShuaiNewsDetailsActivity;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.exception.YuekuappCredentialsException;
import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.exception.YuekuappJSONException;
import com.pelnovia.media.api.exception.YuekuappOtherException;
import com.pelnovia.media.levelone.shuai.ShuaiNewsActivity;
import com.pelnovia.media.levelone.shuai.ShuaiVideoListActivity;
import com.pelnovia.media.leveltwo.ActionContentActivity;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import stubserver.StubServer;

/** Events, app recommendations, 摔迷 news and videos: the pull-to-refresh lists (started alone, with a stand-in parent). */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	private static YueKuAppApi api() {
		return BaifenshuaiApplication.getInstance().getAPI();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Gives the screen a parent activity, so code in it that calls getParent() gets one.
		shadowOf(activity).setParent(Robolectric.buildActivity(Activity.class).setup().get());
		return activity;
	}

	private static ListView list(Activity screen) throws InterruptedException {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.favorite_listview)).getRefreshableView();
		// At least two children, since tests read rows 0 and 1.
		Await.until(() -> list.getChildCount() > 1);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls to the end, stops there, and waits for the next page. */
	private static void loadMore(AbsListView.OnScrollListener screen, ListView list) throws InterruptedException {
		// The count before the load; the wait below expects count + 10, one page, so 10 rows
		// become 20.
		int count = list.getCount();
		list.setSelection(count - 1);
		// setSelection takes effect at the next layout, so this waits for the last row to be in
		// view before the screen hears that scrolling stopped.
		Await.until(() -> list.getLastVisiblePosition() == count - 1);
		// Called directly on the screen, which is its list's scroll listener, as the end of a real
		// scroll would call it.
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Await.until(() -> list.getCount() == count + 10);
	}

	@Test
	public void eventsShowPictureAndTitleRefreshLoadMoreAndOpenTheEvent() throws Exception {
		// Events are channel 42, and the screen shows the first page this same call returns.
		List<LevelOneListEntity> events = api().getChannelListFromNet("42", "", "");
		ActionsActivity screen = start(ActionsActivity.class);
		ListView list = list(screen);
		// Waits for row 0's picture, so that row is fully bound.
		Await.until(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.action_list_icon)).getDrawable() != null);
		assertEquals(events.get(0).getTitle(), text(list.getChildAt(0), R.id.action_des));
		assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());

		list.getChildAt(1).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActionContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("42", open.getStringExtra("key_cat_id"));
		assertEquals("" + events.get(1).getId(), open.getStringExtra("key_news_id"));

		PullToRefreshListView pull = screen.findViewById(R.id.favorite_listview);
		// A refresh first, waited out, so loadMore counts the rows of the refreshed list.
		pull.setRefreshing();
		Await.until(() -> !pull.isRefreshing());
		loadMore(screen, list);
		// The next page is asked for after the tenth item's updatetime, ten items with motion "1",
		// and its first item lands at position 10, right after the first page.
		List<LevelOneListEntity> more = api().getChannelListFromNet("42", "" + events.get(9).getUpdatetime(), 10, "1");
		assertEquals(more.get(0).getTitle(), ((LevelOneListEntity) list.getItemAtPosition(10)).getTitle());
	}

	@Test
	public void appButtonOpensTheServersDownloadUrlInTheBrowser() throws Exception {
		List<LevelOneListEntity> apps = api().getChannelListFromNet("43", "", "");
		AppRecommendActivity screen = start(AppRecommendActivity.class);
		assertEquals("应用推荐", ((TextView) screen.findViewById(R.id.base_action_bar_title)).getText().toString());
		View row = list(screen).getChildAt(0);
		assertEquals(apps.get(0).getTitle(), text(row, R.id.title));
		assertEquals(apps.get(0).getDescription(), text(row, R.id.sub_title));
		row.findViewById(R.id.action_button).performClick();
		// The intent may be started some time after the click, so this waits until one is queued.
		Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent browse = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://app.example/app.apk?id=" + apps.get(0).getId(), browse.getDataString());
		// The intent names the stock browser's activity explicitly.
		assertEquals("com.android.browser.BrowserActivity", browse.getComponent().getClassName());
	}

	@Test
	public void withoutTheStockBrowserTheAppButtonOpensTheUrlInTheBrowserThereIs() throws Exception {
		// With checkActivities on, Robolectric throws when a started intent resolves to no
		// activity, and only this registered browser handles http views, so the stock browser
		// cannot start and the screen must fall back.
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		shadowOf(packages).addActivityIfNotPresent(browser);
		shadowOf(packages).addIntentFilterForActivity(browser, http);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		List<LevelOneListEntity> apps = api().getChannelListFromNet("43", "", "");
		AppRecommendActivity screen = start(AppRecommendActivity.class);
		list(screen).getChildAt(0).findViewById(R.id.action_button).performClick();
		Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent browse = shadowOf(screen).getNextStartedActivity();
		assertEquals("http://app.example/app.apk?id=" + apps.get(0).getId(), browse.getDataString());
		// The started intent resolves to the browser registered above.
		assertEquals(browser, browse.resolveActivity(packages));
	}

	@Test
	public void shuaiNewsShowsAuthorCommentsAndPicturesPagesByIdAndOpensTheArticle() throws Exception {
		List<LevelOneListEntity> news = api().getChannelListFromNet("12", "", "");
		// One comment on the first item's page, so its row reads 评论1 while the second row,
		// untouched, reads 评论0.
		comment(ShuaiNewsDetailsActivity.getNewsURL("" + news.get(0).getId()));
		ShuaiNewsActivity screen = start(ShuaiNewsActivity.class);
		ListView list = list(screen);
		View row = list.getChildAt(0);
		Await.until(() -> "评论1".equals(text(row, R.id.comment_count)));
		assertEquals("摔迷网    作者:" + news.get(0).getUsername(), text(row, R.id.item_source));
		assertEquals(news.get(0).getTitle(), text(row, R.id.item_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_image_layout).getVisibility());
		assertEquals("评论0", text(list.getChildAt(1), R.id.comment_count));

		loadMore(screen, list);
		// These pages follow the tenth item's id, not its updatetime as events do.
		List<LevelOneListEntity> more = api().getChannelListFromNet("12", "" + news.get(9).getId(), 10, "1");
		assertEquals(more.get(0).getId(), ((LevelOneListEntity) list.getItemAtPosition(10)).getId());

		// Back to the top, so child 0 is the first item again before it is clicked.
		list.setSelection(0);
		Await.until(() -> list.getFirstVisiblePosition() == 0);
		list.getChildAt(0).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		// The comment count travels to the article as a string extra.
		assertEquals("1", open.getStringExtra("key_coment_num"));
		ShuaiNewsDetailsActivity detail = Robolectric.buildActivity(ShuaiNewsDetailsActivity.class, open).setup().get();
		assertEquals(news.get(0).getTitle(), ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The article body is checked against the item's description with ContentActivityTest's
		// page helper.
		page(detail, news.get(0).getDescription());
	}

	/** Posts one comment to the Changyan topic of the given page. */
	private static void comment(String url) throws InterruptedException {
		CyanSdk sdk = CyanSdk.getInstance(null);
		// Authorizes first, so the comment can be submitted.
		sdk.startAuthorize(0, null);
		// The callbacks set this flag; a failure leaves it false, and Await.until goes on waiting.
		boolean[] done = new boolean[1];
		sdk.loadTopic(null, url, null, 0, 0, new CyanRequestListener<TopicLoadResp>() {
			@Override
			public void onRequestSucceeded(TopicLoadResp topic) {
				try {
					// Submitted from inside the topic callback, since the topic id is known only
					// there.
					sdk.submitComment(topic.topic_id, "好", 0, null, 0, new CyanRequestListener<SubmitResp>() {
						@Override
						public void onRequestSucceeded(SubmitResp resp) {
							done[0] = true;
						}

						@Override
						public void onRequestFailed(CyanException e) {
						}
					});
				} catch (CyanException e) {
					// Rethrown unchecked because the listener method cannot throw CyanException.
					throw new AssertionError(e);
				}
			}

			@Override
			public void onRequestFailed(CyanException e) {
			}
		});
		Await.until(() -> done[0]);
	}

	@Test
	public void shuaiVideosShowCommentCountsAndOpenTheArticle() throws Exception {
		// The video list comes from getChannelListFromNet2 on channel 146.
		List<LevelOneListEntity> videos = api().getChannelListFromNet2("146", "", "");
		ShuaiVideoListActivity screen = start(ShuaiVideoListActivity.class);
		View row = list(screen).getChildAt(0);
		assertEquals(videos.get(0).getTitle(), text(row, R.id.item_title));
		// The count text is 评论 followed by the server's comment number.
		assertEquals("评论" + videos.get(0).getCommentNum(), text(row, R.id.comment_count));
		row.performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("" + videos.get(0).getId(), open.getStringExtra("key_news_id"));
		assertEquals(videos.get(0).getCommentNum(), open.getStringExtra("key_news_coment_num"));
	}

	@Test
	public void aFailedLoadMoreSaysSoAndAddsNoRows() throws Exception {
		useApi(new YueKuAppApi("1", BaifenshuaiApplication.getInstance()) {
			@Override
			public List<LevelOneListEntity> getChannelListFromNet(String catid, String updatetime, int pageNum, String motion)
					throws YuekuappCredentialsException, YuekuappIOException, YuekuappJSONException, YuekuappOtherException {
				// Only next-page requests, with motion "1", fail; other calls go through super, so
				// the first page still loads.
				if ("1".equals(motion)) {
					throw new YuekuappIOException("offline");
				}
				return super.getChannelListFromNet(catid, updatetime, pageNum, motion);
			}
		});
		ActionsActivity screen = start(ActionsActivity.class);
		ListView list = list(screen);
		// The same steps as loadMore, but a toast is waited for instead of new rows.
		int count = list.getCount();
		list.setSelection(count - 1);
		Await.until(() -> list.getLastVisiblePosition() == count - 1);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.getDataFailed), ShadowToast.getTextOfLatestToast());
		// The failed load adds nothing, so the count is as before.
		assertEquals(count, list.getCount());
	}

	@Test
	public void failedFirstLoadShowsTheFailureView() throws Exception {
		useApi(new YueKuAppApi("1", BaifenshuaiApplication.getInstance()) {
			@Override
			public List<LevelOneListEntity> getChannelListFromNet(String catid, String updatetime, String motion) throws YuekuappIOException {
				throw new YuekuappIOException("offline");
			}
		});
		ShuaiNewsActivity screen = start(ShuaiNewsActivity.class);
		Await.until(() -> screen.findViewById(R.id.loading_fail_layout).getVisibility() == View.VISIBLE);
		// The loading layout is hidden once the failure view shows.
		assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
	}

	/** Has the application answer through api from now on. */
	private static void useApi(YueKuAppApi api) throws Exception {
		// The field is private, so it is reached by reflection, and setAccessible lifts the access
		// check.
		Field field = BaifenshuaiApplication.class.getDeclaredField("api");
		field.setAccessible(true);
		field.set(BaifenshuaiApplication.getInstance(), api);
	}
}
