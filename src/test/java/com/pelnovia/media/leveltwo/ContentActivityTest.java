/*
 * Exercises the article screen, ContentActivity, started with the catid and news id extras that a
 * list or notification gives it. It also provides the article, page and saved helpers that the
 * other screen tests share. page polls the news web view's last loadDataWithBaseURL until it
 * contains a marker, and saved reads the stored ContentEntity by its "catid_id" key, so tests can
 * compare the rendered HTML with what the screen stored. The tests cover the font size and the
 * font dialog round trip, a second open served from the database, and the favourite, share,
 * comment and picture actions. They also cover a failed fetch and posting replies.
 */
package com.pelnovia.media.leveltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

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
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.module.comment.CommentListActivity;
import com.pelnovia.media.module.setting.DialogActivity;

import stubserver.StubServer;

/** The article screen, started as a list or a notification starts it. */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	/**
	 * Set in setUp for each test from the application instance.
	 */
	private YueKuAppApi api;

	@Before
	public void setUp() {
		StubServer.start();
		api = BaifenshuaiApplication.getInstance().getAPI();
	}

	/**
	 * Package-private so the other leveltwo tests can import it statically; both ids are strings,
	 * so ("9", "925") gives key_cat_id "9" and key_news_id "925".
	 */
	static Intent article(Class<? extends Activity> screen, String catId, String newsId) {
		return new Intent(BaifenshuaiApplication.getInstance(), screen).putExtra("key_cat_id", catId).putExtra("key_news_id", newsId);
	}

	/** Waits until the screen's web view has loaded a page with the given text, and returns the page. */
	public static String page(Activity screen, String text) throws InterruptedException {
		WebView web = screen.findViewById(R.id.newsWebView);
		// The null check comes first because there is no last load until the screen has loaded
		// something.
		Await.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
		// Returns the whole page, not just the marker, so callers can check other parts of it.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The article stored under a key (catid_id). */
	public static ContentEntity saved(String key) {
		try {
			// The checked SQLException is rethrown unchecked so that saved can be called inside
			// Await lambdas.
			return BaifenshuaiApplication.getInstance().getAPI().getContentEntityFromDb(key);
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void articleRendersAtTheStoredFontSizeAndFollowsTheFontDialog() throws Exception {
		// With font_key 0 stored, the page is expected to carry "font1"; choosing the second row
		// stores 1 and gives "font2", so the marker is the stored value plus one.
		new SharePreferenceWrap().putInt("font_key", 0);
		ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, article(ContentActivity.class, "9", "925")).setup().get();
		String html = page(screen, "font1");
		// The page can appear before the article is written to the database, so the stored copy
		// gets its own wait.
		Await.until(() -> saved("9_925") != null);
		ContentEntity saved = saved("9_925");
		assertTrue(html.contains(saved.getTitle()));
		assertTrue(html.contains(saved.getInputTime()));
		// Only characters 3 to 19 of the content are compared, so the stored content must be at
		// least 20 characters long or substring throws.
		assertTrue(html.contains(saved.getContent().substring(3, 20)));
		assertTrue(!html.contains("{{"));

		screen.findViewById(R.id.textsize_text).performClick();
		// The font button starts DialogActivity with type "font" instead of showing a dialog of
		// its own.
		Intent fontIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals("font", fontIntent.getStringExtra("type"));
		// The dialog is not started automatically, so it is built here from the captured intent.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, fontIntent).setup().get();
		// The container's first child holds the option rows, and child 1 is the second option.
		android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(R.id.dialog_content_container)).getChildAt(0);
		rows.getChildAt(1).findViewById(R.id.radiobutton).performClick();
		dialog.findViewById(R.id.ok).performClick();
		// The default of 2 makes this fail if the dialog stored nothing.
		assertEquals(1, new SharePreferenceWrap().getInt("font_key", 2));
		// The result has to be handed back by hand, and it is what makes the screen reload at the
		// new size.
		shadowOf(screen).receiveResult(fontIntent, Activity.RESULT_OK, null);
		page(screen, "font2");
	}

	@Test
	public void secondOpenComesFromTheDatabase() throws Exception {
		Robolectric.buildActivity(ContentActivity.class, article(ContentActivity.class, "9", "924")).setup();
		Await.until(() -> saved("9_924") != null);
		ContentEntity saved = saved("9_924");
		saved.setTitle("已缓存的标题");
		// The title is changed in the database only, so seeing it on the second open shows the
		// article was read from there and not fetched again.
		api.getDaoManager().getContentEntityDao().update(saved);
		ContentActivity again = Robolectric.buildActivity(ContentActivity.class, article(ContentActivity.class, "9", "924")).setup().get();
		page(again, "已缓存的标题");
	}

	@Test
	public void favouriteShareCommentsAndPicture() throws Exception {
		ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, article(ContentActivity.class, "9", "923")).setup().get();
		// Waiting for a paragraph ensures the article has loaded before the buttons are used.
		page(screen, "<p>");
		screen.findViewById(R.id.fav_text_layout).performClick();
		Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(api.ifSaveFavorite("9_923"));

		screen.findViewById(R.id.share_content).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through a chooser that carries the send intent in EXTRA_INTENT, and its
		// text holds the article's /show/catid/id.html path.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/show/9/923.html"));

		screen.findViewById(R.id.action_bar_comment).performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		// The comment list receives the news id as an int, while the article screen was given it
		// as a string.
		assertEquals(923, comments.getIntExtra("key_news_id", 0));

		WebView web = screen.findViewById(R.id.newsWebView);
		// Only the "imagelistner" bridge is registered here, with no "mWebView" bridge as the
		// video article has.
		assertNull(shadowOf(web).getJavascriptInterface("mWebView"));
		((ContentActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
				.openImage("http://www.media-portal.example/uploads/p1.png");
		// Calling openImage directly, as the page's script would, opens PhotoActivity with the URL
		// under "image".
		Intent photo = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("http://www.media-portal.example/uploads/p1.png", photo.getStringExtra("image"));
	}

	@Test
	public void aFailedFetchIsToldAndShareWaitsForTheArticle() throws Exception {
		StubServer.down(true);
		// The finally block turns the server back on even when an assertion fails.
		try {
			ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, article(ContentActivity.class, "9", "918")).setup().get();
			screen.findViewById(R.id.share_content).performClick();
			// Share pressed before any article has arrived starts nothing.
			assertNull(shadowOf(screen).getNextStartedActivity());
			Await.until(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.down(false);
		}
	}

	@Test
	public void replyIsPostedAndARefusedOneIsNotCalledASuccess() throws Exception {
		// Logs in first so the reply is posted as a user.
		api.userLogin("tester", "test123", "");
		ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, article(ContentActivity.class, "9", "917")).setup().get();
		page(screen, "<p>");
		screen.findViewById(R.id.reply_comment).performClick();
		((EditText) screen.findViewById(R.id.reply_edit)).setText("文章写得好");
		screen.findViewById(R.id.reply).performClick();
		Await.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first item of page 1, with 10 per page, is expected to be the reply just posted.
		assertEquals("文章写得好", api.getCommentList(9, 917, 1, 10).get(0).getContent());

		((EditText) screen.findViewById(R.id.reply_edit)).setText("");
		screen.findViewById(R.id.reply).performClick();
		// An empty reply must end with the send-failed toast rather than the success one.
		Await.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		// Runs whatever is still posted to the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
