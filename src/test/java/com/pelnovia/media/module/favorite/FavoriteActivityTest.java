/*
 * Exercises FavoriteActivity over favourites stored through the app API's database. setUp empties
 * the favourite table, so counts depend only on what each test saves. save writes a row the way
 * the article and gallery screens do, keyed by category and content id. Tests then build the
 * screen, wait on adapter counts, scroll to page and click rows to check which screen starts and
 * with which extras. top is public because the push and search tests reuse it.
 */
package com.pelnovia.media.module.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.Favorite;
import com.pelnovia.media.api.db.dao.FavEntityDao;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;
import com.pelnovia.media.module.favorite.activity.FavoriteActivity;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	private YueKuAppApi api;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		api = BaifenshuaiApplication.getInstance().getAPI();
		FavEntityDao dao = api.getDaoManager().getFavEntityDao();
		// All stored rows are fetched and deleted. Without this, favourites left by an earlier
		// test would change the counts asserted below.
		dao.delete(dao.getScrollData());
	}

	/** Saves what the article (model "1") or gallery (model "3") screen saves. */
	private void save(String catId, int id, String model) throws Exception {
		Favorite f = new Favorite();
		// The key joins category and id, so ("9", 901) gives "9_901".
		f.setKeyId(catId + "_" + id);
		f.setCatId(catId);
		f.setContentId("" + id);
		f.setModelId(model);
		f.setTitle("收藏" + id);
		// The minute is 10 + id % 50. For 2201 that is 10 + 1 = 11, giving "2014-05-20 10:11:00"
		// as asserted below.
		f.setColletTime("2014-05-20 10:" + (10 + id % 50) + ":00");
		api.saveFavorite(f);
	}

	private static PullToRefreshListView pull(FavoriteActivity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.favorite_listview);
	}

	/** Shows the first row at the top (the list keeps a selection when not in touch mode). */
	public static void top(ListView list) {
		list.setSelection(0);
		// Idling lets the list lay out after setSelection, so getChildAt(0) is the first row.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void favouritesShowTitleTimeAndGalleryIconLoadMoreAtTheEndAndOpenTheirScreen() throws Exception {
		save("22", 2201, "3");
		for (int i = 1; i <= 11; i++) {
			save("9", 900 + i, "1");
		}
		FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = pull(screen).getRefreshableView();
		// The first page shows 10 of the 12 saved favourites plus one extra row. After scrolling
		// to the end it shows all 12 plus that row.
		Await.until(() -> list.getAdapter().getCount() == 10 + 1);
		top(list);
		View gallery = list.getChildAt(0), article = list.getChildAt(1);
		assertEquals("收藏2201", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2014-05-20 10:11:00", ((TextView) gallery.findViewById(R.id.tv_time)).getText().toString());
		assertNotNull(((ImageView) gallery.findViewById(R.id.im_type)).getDrawable());
		assertNull(((ImageView) article.findViewById(R.id.im_type)).getDrawable());
		// a gallery row recycled for an article loses the picture icon
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertNull(((ImageView) recycled.findViewById(R.id.im_type)).getDrawable());

		list.smoothScrollToPosition(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Await.until(() -> list.getAdapter().getCount() == 12 + 1);

		top(list);
		list.getChildAt(0).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		// A gallery opens ImageDetailActivity and an article opens ContentActivity. Both get the
		// category and content id as string extras.
		assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("22", open.getStringExtra("key_cat_id"));
		assertEquals("2201", open.getStringExtra("key_news_id"));
		list.getChildAt(1).performClick();
		open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("901", open.getStringExtra("key_news_id"));
	}

	@Test
	public void noneSavedSaysSoAndEndsThePullDown() throws Exception {
		FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		Await.until(() -> "收藏为空".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting clears the latest toast, so the next wait can only end on the toast produced
		// by the pull-down refresh.
		ShadowToast.reset();
		pull(screen).setRefreshing();
		Await.until(() -> "收藏为空".equals(ShadowToast.getTextOfLatestToast()));
		// An empty result must still end the refreshing state.
		assertFalse(pull(screen).isRefreshing());
	}
}
