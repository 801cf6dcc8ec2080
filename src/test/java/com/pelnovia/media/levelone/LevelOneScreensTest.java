/*
 * Builds single screens directly with Robolectric against the stub server: the vote pager, the
 * forum web view, the film wall, the gallery grid and two plain screens. votes waits until the
 * pager has an adapter, after which screen.views holds one view per poll page for options to read.
 * The web view tests call the WebViewClient callbacks by hand, since Robolectric's WebView loads
 * nothing itself.
 */
package com.pelnovia.media.levelone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelnovia.media.SharePreferenceWrap;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.api.bean.VoteEntity;
import com.pelnovia.media.leveltwo.ImageDetailActivity;
import com.pelnovia.media.leveltwo.VideoListActivity;

import stubserver.StubServer;

/** Votes, forum, film wall, gallery grid, micro-blog and posts. */
@RunWith(RobolectricTestRunner.class)
public class LevelOneScreensTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	private static LinearLayout options(VoteActivity screen, int page) {
		// views is indexed by pager page, in the same order as the server's poll list.
		return (LinearLayout) screen.views.get(page).findViewById(R.id.vote_options);
	}

	private static VoteActivity votes() throws InterruptedException {
		VoteActivity screen = Robolectric.buildActivity(VoteActivity.class).setup().get();
		// The adapter is set once the polls have loaded, so the views exist from here on.
		Await.until(() -> ((ViewPager) screen.findViewById(R.id.vote_pager)).getAdapter() != null);
		return screen;
	}

	@Test
	public void votingShowsResultsWithPlusOneAndAddsThePollsPoints() throws Exception {
		// Logs in as the user the preferences then name, and the 150 points are the base the award
		// is added to.
		BaifenshuaiApplication.getInstance().getAPI().userLogin("editor", "editor456", "0");
		SharePreferenceWrap prefs = new SharePreferenceWrap();
		prefs.putString("username", "editor");
		prefs.putString("point", "150");
		List<VoteEntity> polls = BaifenshuaiApplication.getInstance().getAPI().getVoteList();
		VoteActivity screen = votes();
		int p = 0;
		// An option with a vote button belongs to a poll not yet voted on, while answered polls
		// show progress bars, so p ends at the first open poll.
		while (options(screen, p).getChildAt(0).findViewById(R.id.vote_item_button) == null) {
			p++;
		}
		VoteEntity poll = polls.get(p);
		assertEquals(poll.getSubject(), ((TextView) screen.views.get(p).findViewById(R.id.vote_question)).getText().toString());
		assertEquals(poll.getVotenumber() + "人参与", ((TextView) screen.views.get(p).findViewById(R.id.vote_comment)).getText().toString());

		// Votes for the second option, so the plus-one check can tell it apart from the first.
		options(screen, p).getChildAt(1).findViewById(R.id.vote_item_button).performClick();
		LinearLayout results = options(screen, p);
		// Once the vote is in, the options are rebuilt as results, marked by their progress bars.
		Await.until(() -> results.getChildAt(0).findViewById(R.id.option_progress) != null);
		assertEquals(poll.getOptionEntities().size(), results.getChildCount());
		assertEquals((Integer.parseInt(poll.getVotenumber()) + 1) + "人参与",
				((TextView) screen.views.get(p).findViewById(R.id.vote_comment)).getText().toString());
		// Only the option voted for runs its plus-one animation.
		assertEquals(1, shadowOf((View) results.getChildAt(1).findViewById(R.id.vote_item_see_add_one)).getAnimations().size());
		assertEquals(0, shadowOf((View) results.getChildAt(0).findViewById(R.id.vote_item_see_add_one)).getAnimations().size());
		// Polls with subject id "1" give 5 points and others give 3, so with 3 the stored points
		// go from 150 to 153.
		int points = "1".equals(poll.getSubJectId()) ? 5 : 3;
		assertEquals("投票成功，积分+" + points, ShadowToast.getTextOfLatestToast());
		assertEquals("" + (150 + points), prefs.getString("point", ""));

		VoteActivity again = votes();
		// A screen opened afresh shows that poll as already voted.
		assertNotNull(options(again, p).getChildAt(0).findViewById(R.id.option_progress));
	}

	@Test
	public void forumPageLoadsInTheWebView() throws Exception {
		SNSActivity screen = Robolectric.buildActivity(SNSActivity.class).setup().get();
		WebView web = screen.findViewById(R.id.web_view);
		assertEquals("http://forum.example/forum.php?forumlist=1&mobile=2", shadowOf(web).getLastLoadedUrl());
		// This page is given no JavaScript interface named mWebView.
		assertNull(shadowOf(web).getJavascriptInterface("mWebView"));
		// The loading layout shows until the page reports that it has finished.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_layout).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sns_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
	}

	@Test
	public void aForumPageThatFailsToLoadShowsTheFailureView() {
		SNSActivity screen = Robolectric.buildActivity(SNSActivity.class).setup().get();
		WebView web = screen.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		// The error comes before the finish, as a real web view reports them, and a page that
		// finishes after an error must keep the failure view.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_fail_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.sns_layout).getVisibility());
	}

	private static void images(View v, List<ImageView> out) {
		// Walks depth first, so pictures come in layout order and an index is a place on the wall.
		if (v instanceof ImageView) {
			out.add((ImageView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				images(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void filmWallOpensTheTappedSpecialsVideoList() throws Exception {
		VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
		List<ImageView> pictures = new ArrayList<ImageView>();
		images(screen.findViewById(R.id.scroll_view), pictures);
		assertEquals(17, pictures.size());
		pictures.get(5).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(18, open.getIntExtra("special_id", -1));
	}

	@Test
	public void galleryGridShowsThumbsAndOpensTheTappedGallery() throws Exception {
		List<LevelOneListEntity> galleries = BaifenshuaiApplication.getInstance().getAPI().getChannelListFromNet2("20", "", "");
		ImageGridActivity screen = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		GridView grid = screen.findViewById(R.id.gridView);
		// Waits for the first thumb's bitmap as well as the cells, so the adapter has been filled.
		Await.until(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
		assertEquals(galleries.size(), grid.getCount());
		shadowOf(grid).performItemClick(1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("20", open.getStringExtra("key_cat_id"));
		assertEquals("" + galleries.get(1).getId(), open.getStringExtra("key_news_id"));
		// The detail opens at image 0 of the tapped gallery.
		assertEquals(0, open.getIntExtra(ImageDetailActivity.EXTRA_IMAGE, -1));
	}

	@Test
	public void microAndTieScreensOpen() {
		for (Class<? extends android.app.Activity> c : new Class[] { MicroActivity.class, TieActivity.class }) {
			ViewGroup content = Robolectric.buildActivity(c).setup().get().findViewById(android.R.id.content);
			// Each screen puts exactly one view in its content frame.
			assertEquals(1, content.getChildCount());
		}
	}
}
