/*
 * Tests SearchActivity: the keyword field, the type selector, paging of results and opening a
 * result. setUp calls StubServer.down(false) so the server answers even if an earlier test left it
 * refusing.
 */
package com.pelnovia.media.module.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnovia.media.Await;
import com.pelnovia.media.R;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;
import com.pelnovia.media.module.favorite.FavoriteActivityTest;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.down(false);
	}

	/** Opens the type selector and picks 新闻 (0) or 组图 (1). */
	private static void choose(SearchActivity screen, int type) {
		screen.findViewById(R.id.ll_select).performClick();
		// ll_select shows the grid of types. Clicking position 0 picks 新闻 and position 1 picks 组图.
		shadowOf((GridView) screen.findViewById(R.id.lv_select)).performItemClick(type);
	}

	@Test
	public void searchShowsMatchesWithTheKeywordInRedLoadsMoreAndOpensTheArticleOrGallery() throws Exception {
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.search_listview)).getRefreshableView();
		((EditText) screen.findViewById(R.id.ed_words)).setText("风光");
		screen.findViewById(R.id.tv_search).performClick();
		// Searching "风光" with the starting type finds nothing and shows "搜索为空".
		Await.until(() -> "搜索为空".equals(ShadowToast.getTextOfLatestToast()));

		choose(screen, 1);
		assertEquals("组图", ((TextView) screen.findViewById(R.id.tv_select)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.rl_selector_eara).getVisibility());
		// Choosing 组图 searches again and hides the selector area; the wait is for a first page of
		// 10 results.
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		FavoriteActivityTest.top(list);
		Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText();
		assertEquals("风光·东盟博览会筹备就绪 25", title.toString());
		// The keyword is coloured opaque red (0xffff0000) over characters 0 to 2, exactly the two
		// characters of "风光" at the start of the title.
		ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xffff0000, red.getForegroundColor());
		assertEquals(0, title.getSpanStart(red));
		assertEquals(2, title.getSpanEnd(red));

		// a next page that fails is asked for again at the next pull-up
		StubServer.down(true);
		list.smoothScrollToPosition(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// While StubServer is down, the next page fails and "没有更多数据" is shown.
		Await.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.down(false);
		// Returning to the top lets the next scroll reach the end again, which asks for the same
		// page once more; this time it arrives, giving 20 rows.
		FavoriteActivityTest.top(list);
		list.smoothScrollToPosition(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Await.until(() -> list.getAdapter().getCount() == 20);
		FavoriteActivityTest.top(list);
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("22", open.getStringExtra("key_cat_id"));
		// The first gallery result opens ImageDetailActivity with category "22" and id "2225".
		assertEquals("2225", open.getStringExtra("key_news_id"));

		((EditText) screen.findViewById(R.id.ed_words)).setText("要闻");
		// Picking 新闻 searches again with the new keyword. The wait ends when the first title
		// starts with it, and that row opens ContentActivity in category "9".
		choose(screen, 0);
		Await.until(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("要闻"));
		shadowOf(list).performItemClick(0);
		open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("9", open.getStringExtra("key_cat_id"));
	}
}
