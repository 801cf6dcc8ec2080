/*
 * Picks each entry of the application's menu in turn and checks the screen the container then
 * hosts: its tabs against the server's channel names, its first row against the first channel's
 * first item, and the screen a tap opens. choose leaves that first page in items, and tapOpens
 * reads it for the expected extras, so a tapOpens must follow a choose. The helpers and the drawn
 * window come from ChannelListActivityTest, which is why setUp opens the container through it.
 */
package com.pelnovia.media.levelone;

import static com.pelnovia.media.levelone.ChannelListActivityTest.drag;
import static com.pelnovia.media.levelone.ChannelListActivityTest.items;
import static com.pelnovia.media.levelone.ChannelListActivityTest.list;
import static com.pelnovia.media.levelone.ChannelListActivityTest.openContainer;
import static com.pelnovia.media.levelone.ChannelListActivityTest.page;
import static com.pelnovia.media.levelone.ChannelListActivityTest.rows;
import static com.pelnovia.media.levelone.ChannelListActivityTest.screen;
import static com.pelnovia.media.levelone.ChannelListActivityTest.started;
import static com.pelnovia.media.levelone.ChannelListActivityTest.tabs;
import static com.pelnovia.media.levelone.ChannelListActivityTest.text;
import static com.pelnovia.media.levelone.ChannelListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ChannelEntity;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.container.ContainerSlidActivity;
import com.pelnovia.media.download.ui.ContentActivity;
import com.pelnovia.media.leveltwo.VideoContentActivity;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;

import stubserver.StubServer;

/** 大图, 图片, 电视, 视频 and 专题, chosen from the container's menu: their channels and items in their own rows. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {

	private ContainerSlidActivity container;
	/**
	 * The first channel's first page from the last choose; tapOpens compares against items.get(0).
	 */
	private List<LevelOneListEntity> items;

	@Before
	public void setUp() {
		StubServer.start();
		container = openContainer();
	}

	/** Chooses a menu entry; checks its tabs and that the first page's first row shows the first channel's first item. */
	private ListView choose(int entry, String typeId, int titleId) throws Exception {
		// The menu view's first child is the entry list, and clicking through its shadow runs the
		// item click handler as a tap would.
		ListView entries = (ListView) BaifenshuaiApplication.getInstance().getMenu().getChildAt(0);
		shadowOf(entries).performItemClick(entry);
		// Looked up after the click, since the container now hosts the chosen screen.
		Activity screen = screen(container);
		until(() -> page(screen, 0) != null && rows(list(page(screen, 0))) > 0);
		// Only type "13" screens put 最新 before the server's channels.
		StringBuilder names = new StringBuilder("13".equals(typeId) ? "最新" : "");
		for (ChannelEntity channel : BaifenshuaiApplication.getInstance().getAPI().getChannelsFromNet(typeId)) {
			names.append(names.length() > 0 ? " " : "").append(channel.getCatname());
		}
		String[] all = names.toString().split(" ");
		// At most fifteen names become tabs, so with 20 channels only the first 15 are compared.
		assertEquals(String.join(" ", Arrays.copyOf(all, Math.min(15, all.length))), tabs(screen));
		String first = tabs(screen).split(" ")[0];
		// 最新 lists under Integer.MAX_VALUE; any other first tab is the first server channel.
		int catid = "最新".equals(first) ? Integer.MAX_VALUE : BaifenshuaiApplication.getInstance().getAPI().getChannelsFromNet(typeId).get(0).getCatid();
		items = items(catid);
		ListView list = list(page(screen, 0));
		String title = text(list, 1, titleId);
		// The row may show a shortened title, so only a prefix longer than five characters is
		// required, and the title serves as the failure message.
		assertTrue(title, title.length() > 5 && items.get(0).getTitle().startsWith(title));
		return list;
	}

	private void tapOpens(View view, Class<?> target) {
		view.performClick();
		Intent opened = started();
		assertEquals(target.getName(), opened.getComponent().getClassName());
		assertEquals("" + items.get(0).getCatid(), opened.getStringExtra("key_cat_id"));
		assertEquals("" + items.get(0).getId(), opened.getStringExtra("key_news_id"));
	}

	@Test
	public void eachScreenShowsItsChannelsAndItemsAndATapOpensTheItem() throws Exception {
		ListView list = choose(1, "13", R.id.photo_title);
		tapOpens(list.getChildAt(1).findViewById(R.id.photo), VideoViewPortraitActivity.class);

		list = choose(2, "19", R.id.tv_title_cover);
		// These rows hold two items each, the second one under tv_title_cover2.
		assertEquals(items.get(1).getTitle(), text(list, 1, R.id.tv_title_cover2));
		tapOpens(list.getChildAt(1).findViewById(R.id.rl_item), ContentActivity.class);
		// 风光 has an odd number of items: the last one has a row of its own
		int scenery = items(22).size();
		assertEquals(1, scenery % 2);
		Activity pictures = screen(container);
		drag(250, 300, 30, 300);
		until(() -> page(pictures, 1) != null && rows(list(page(pictures, 1))) > 0);
		// Two items to a row, with the odd one alone: 7 items make (7 + 1) / 2 = 4 rows.
		assertEquals((scenery + 1) / 2, rows(list(page(pictures, 1))));

		list = choose(3, "75", R.id.title);
		tapOpens(list.getChildAt(1), VideoViewPortraitActivity.class);

		list = choose(4, "29", R.id.title);
		tapOpens(list.getChildAt(1), VideoContentActivity.class);

		list = choose(5, "26", R.id.title);
		tapOpens(list.getChildAt(1), VideoViewPortraitActivity.class);
		Activity topics = screen(container);
		LinearLayout tabs = topics.findViewById(R.id.channel_column_layout);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each 专题 tab is half the display's width.
			assertEquals(topics.getWindowManager().getDefaultDisplay().getWidth() / 2, tabs.getChildAt(i).getWidth());
		}
		assertEquals(View.GONE, topics.findViewById(R.id.rl_edit).getVisibility());
	}
}
