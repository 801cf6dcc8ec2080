/*
 * Tests PushListActivity over push messages saved through the app API. setUp empties the push
 * table so each test sees only the messages it stores. receive saves a message as the push service
 * would. unread reads the unread count, which the tests watch fall as rows are opened. The screen
 * shares the favourite_listview id, and FavoriteActivityTest.top puts its first row at the top.
 */
package com.pelnovia.media.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.pelnovia.media.api.bean.PushMsg;
import com.pelnovia.media.api.db.dao.PushEntityDao;
import com.pelnovia.media.leveltwo.ContentActivity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;
import com.pelnovia.media.module.favorite.FavoriteActivityTest;
import com.pelnovia.media.module.push.activity.PushListActivity;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushListActivityTest {

	private YueKuAppApi api;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		api = BaifenshuaiApplication.getInstance().getAPI();
		PushEntityDao dao = api.getDaoManager().getPushEntityDao();
		dao.delete(dao.getScrollData());
	}

	/** Stores a message as the push service does. */
	private void receive(String catid, String contentid, String modelid, String title) throws Exception {
		PushMsg msg = new PushMsg();
		msg.setCatid(catid);
		msg.setContentid(contentid);
		msg.setModelid(modelid);
		msg.setTitle(title);
		// Every message gets the same push time, and the row shows it unchanged.
		msg.setPushTime("2014-05-20 10:00");
		api.savePushMsg(msg);
	}

	private long unread() {
		try {
			// The checked SQLException is turned into an unchecked one so unread() can be called
			// inside the conditions passed to Await.until.
			return api.getUnreadPushMsg();
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static PullToRefreshListView pull(PushListActivity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.favorite_listview);
	}

	@Test
	public void messagesShowAndATapOpensTheirScreenAndMarksThemRead() throws Exception {
		receive("9", "925", "1", "要闻推送");
		receive("22", "2201", "3", "图集推送");
		PushListActivity screen = Robolectric.buildActivity(PushListActivity.class).setup().get();
		ListView list = pull(screen).getRefreshableView();
		// Two stored messages plus one extra row give the count 3.
		Await.until(() -> list.getAdapter().getCount() == 2 + 1);
		FavoriteActivityTest.top(list);
		// The article, received first, is row 0, and the gallery is row 1.
		View article = list.getChildAt(0), gallery = list.getChildAt(1);
		assertEquals("要闻推送", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2014-05-20 10:00", ((TextView) article.findViewById(R.id.tv_time)).getText().toString());
		assertNull(((ImageView) article.findViewById(R.id.im_type)).getDrawable());
		assertNotNull(((ImageView) gallery.findViewById(R.id.im_type)).getDrawable());
		// Reusing the gallery row's view for the article must clear the gallery icon.
		View recycled = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		assertNull(((ImageView) recycled.findViewById(R.id.im_type)).getDrawable());
		// Stored messages start unread.
		assertEquals(2, unread());

		gallery.performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("22", open.getStringExtra("key_cat_id"));
		assertEquals("2201", open.getStringExtra("key_news_id"));
		// Opening a message marks it read, so the count falls 2, then 1, then 0. It is awaited
		// rather than asserted because the drop need not happen before performClick returns.
		Await.until(() -> unread() == 1);
		article.performClick();
		assertEquals(ContentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Await.until(() -> unread() == 0);
	}

	@Test
	public void noMessagesSaysSoAndEndsThePullDown() throws Exception {
		PushListActivity screen = Robolectric.buildActivity(PushListActivity.class).setup().get();
		Await.until(() -> "推送数据为空".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast makes the second wait depend on the pull-down's own toast.
		ShadowToast.reset();
		pull(screen).setRefreshing();
		Await.until(() -> "推送数据为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pull(screen).isRefreshing());
	}
}
