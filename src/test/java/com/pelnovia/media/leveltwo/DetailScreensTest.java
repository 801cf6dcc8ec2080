/*
 * Covers the other detail screens reached from lists: the picture gallery, the event page with its
 * sign-up form, the video article, the plain web page and the album placeholder. Each test builds
 * its screen with ContentActivityTest.article or a url extra and waits on what the screen shows.
 * It then clicks through and checks the intents the screen starts. Some tests first change an
 * article fetched through YueKuAppApi and save it, so the screen opens the altered copy; this is
 * how a gallery with no pictures and an article with a long link are covered.
 */
package com.pelnovia.media.leveltwo;

import static com.pelnovia.media.leveltwo.ContentActivityTest.article;
import static com.pelnovia.media.leveltwo.ContentActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pelnovia.media.WebContentActivity;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.module.ad.AdActivity;

import stubserver.StubServer;

/** Gallery, event and sign-up, video article, web page and album placeholder. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@Test
	public void galleryPicturesSwipeWithCountAndCaption() throws Exception {
		ImageDetailActivity screen = Robolectric.buildActivity(ImageDetailActivity.class, article(ImageDetailActivity.class, "20", "2025")).setup().get();
		TextView count = screen.findViewById(R.id.text_imgsum);
		TextView caption = screen.findViewById(R.id.text_imgtitle);
		// The counter is position over total and counts from 1, so the first of the four pictures
		// shows "1/4", and the caption ends with the picture's number.
		Await.until(() -> "1/4".equals(count.getText().toString()));
		assertTrue(caption.getText().toString().endsWith(" 1"));
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		// Checked with no wait, so moving the pager updates the counter and caption straight away.
		assertEquals("2/4", count.getText().toString());
		assertTrue(caption.getText().toString().endsWith(" 2"));
		screen.findViewById(R.id.fav_text_layout).performClick();
		Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(BaifenshuaiApplication.getInstance().getAPI().ifSaveFavorite("20_2025"));
	}

	@Test
	public void eventShowsItsDetailsAndSignUpOpensTheFormPage() throws Exception {
		ActionContentActivity screen = Robolectric.buildActivity(ActionContentActivity.class, article(ActionContentActivity.class, "42", "4225")).setup().get();
		TextView stop = screen.findViewById(R.id.action_sign_time);
		ImageView picture = screen.findViewById(R.id.action_image);
		// The text and the picture are awaited together because the picture can arrive after the
		// text.
		Await.until(() -> stop.getText().toString().startsWith("截止日期:2014") && picture.getDrawable() != null);
		assertTrue(((TextView) screen.findViewById(R.id.action_adress_detail)).getText().length() > 0);
		assertTrue(((TextView) screen.findViewById(R.id.action_description_detail)).getText().length() > 0);

		screen.findViewById(R.id.action_sign_up_btn).performClick();
		Intent signUp = shadowOf(screen).getNextStartedActivity();
		// The sign-up button's intent is built into an AdActivity here so the form page it loads
		// can be read.
		AdActivity form = Robolectric.buildActivity(AdActivity.class, signUp).setup().get();
		String html = shadowOf((WebView) form.findViewById(R.id.newsWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<script language=\"javascript\" src=\"http://cms.example/index.php?m=formguide"));
		// The form page also carries the "title" extra that the event screen put in the intent.
		assertTrue(html.contains(signUp.getStringExtra("title")));
	}

	@Test
	public void videoArticlePlayLinkStartsThePlayerAndItsCommentsCarryItsLink() throws Exception {
		// The comment count is passed as the string "3".
		Intent intent = article(VideoContentActivity.class, "146", "14625").putExtra("key_news_coment_num", "3");
		VideoContentActivity screen = Robolectric.buildActivity(VideoContentActivity.class, intent).setup().get();
		// The page's play link calls window.mWebView.palyVideo(), spelled as in the code.
		assertTrue(page(screen, "palyVideo").contains("window.mWebView.palyVideo()"));
		WebView web = screen.findViewById(R.id.newsWebView);
		((VideoContentActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("mWebView")).palyVideo();
		// The call may post its work to the main looper, so the looper is idled before the started
		// intent is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		// The player is started as ACTION_VIEW of type video/mp4, with a data URL beginning with
		// the play path for 14625.
		assertTrue(play.getData().toString().startsWith("http://www.media-portal.example/play/14625_"));

		screen.findViewById(R.id.action_bar_comment).performClick();
		// The comment button passes the article's page link as key_news_url.
		assertEquals("http://www.media-portal.example/show/146/14625.html", shadowOf(screen).getNextStartedActivity().getStringExtra("key_news_url"));
	}

	@Test
	public void galleryWithoutPicturesStillSetsUpItsPager() throws Throwable {
		ContentEntity gallery = BaifenshuaiApplication.getInstance().getAPI().getContentFromNet("20", "2025");
		// The table key and the content id are both changed so the copy is saved as its own
		// record, 20_2099, next to the original.
		gallery.setTable_key_content("20_2099");
		gallery.setContentId("2099");
		// An empty JSON array leaves the gallery with no pictures.
		gallery.setImages("[]");
		BaifenshuaiApplication.getInstance().getAPI().saveContent(gallery);
		ImageDetailActivity screen = Robolectric.buildActivity(ImageDetailActivity.class, article(ImageDetailActivity.class, "20", "2099")).setup().get();
		// With no pictures there is no counter to wait on, so the wait is on the set name matching
		// the saved title.
		Await.until(() -> gallery.getTitle().equals(((TextView) screen.findViewById(R.id.text_setname)).getText().toString()));
		// The pager still gets an adapter, and its count is 0.
		assertEquals(0, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void backKeyClosesAScreenWithoutItsOwnKeyHandling() {
		VideoContentActivity screen = Robolectric.buildActivity(VideoContentActivity.class, article(VideoContentActivity.class, "146", "14625")).setup().get();
		// A down and an up event are both sent, as a real back press would send them.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void webPageLoadsItsUrl() {
		Intent intent = new Intent(BaifenshuaiApplication.getInstance(), WebContentActivity.class).putExtra("url", "http://forum.example/");
		WebContentActivity screen = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
		assertEquals("http://forum.example/", shadowOf((WebView) screen.findViewById(R.id.newsWebView)).getLastLoadedUrl());
	}

	@Test
	public void webPageOfAnArticleTakesItsRepliesAndSharesALongLink() throws Throwable {
		YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();
		api.userLogin("tester", "test123", "");
		ContentEntity article = api.getContentFromNet("9", "916");
		// Adding "?from=" and "forum" twenty times, which is 100 characters, makes the saved link
		// long before the screen opens.
		article.setUrl(article.getUrl() + "?from=" + "forum".repeat(20));
		api.saveContent(article);
		// The article extras tie replies and sharing to article 9/916, while the url extra sets
		// the page shown.
		Intent intent = article(WebContentActivity.class, "9", "916").putExtra("url", "http://forum.example/forum.php");
		WebContentActivity screen = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
		screen.findViewById(R.id.reply_comment).performClick();
		((EditText) screen.findViewById(R.id.reply_edit)).setText("论坛里的回复");
		screen.findViewById(R.id.reply).performClick();
		Await.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("论坛里的回复", api.getCommentList(9, 916, 1, 10).get(0).getContent());

		// the font dialog's answer loads the article, which share then sends
		screen.findViewById(R.id.textsize_text).performClick();
		// The font dialog's intent is answered with RESULT_OK without building the dialog, and
		// this answer is what loads the article.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
		page(screen, article.getTitle());
		screen.findViewById(R.id.share_content).performClick();
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text must begin with "... ", the app name and then the full long link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("... " + screen.getString(R.string.app_name) + " " + article.getUrl()));
	}

	@Test
	public void albumPlaceholderOpensItsLayout() {
		// Built with no intent, and its content root must hold exactly one child, its inflated
		// layout.
		com.pelnovia.media.download.ui.ContentActivity screen = Robolectric.buildActivity(com.pelnovia.media.download.ui.ContentActivity.class).setup().get();
		assertEquals(1, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
	}
}
