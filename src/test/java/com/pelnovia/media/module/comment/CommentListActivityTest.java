/*
 * Drives CommentListActivity under Robolectric against StubServer, which setUp starts before every
 * test. Each test builds the activity from an intent carrying a category, a content id and an
 * article address, then waits for the first page before reading rows. Interaction goes through
 * real touch events sent to the activity, followed by idling the main looper, so a tap reaches the
 * same handlers a finger would. popup chains two such taps to reach the reply, copy and share
 * buttons. Results are read from row text, toasts, the clipboard and the chooser intent the
 * activity starts.
 */
package com.pelnovia.media.module.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	/** Opens the comments of content id of category 9 and waits for the first page. */
	private CommentListActivity open(int id) throws Exception {
		// The address ends in the id, so 925 gives an address ending in /925. The copy-and-share
		// test expects that address inside the shared text.
		return open(id, "http://www.media-portal.example/" + id);
	}

	/** Opens the comments of content id of category 9, its article at url, and waits for the first page. */
	private CommentListActivity open(int id, String url) throws Exception {
		Intent intent = new Intent().putExtra("key_cat_id", 9).putExtra("key_news_id", id).putExtra("key_news_url", url);
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		// The wait needs more than one row, not just any row. A single extra row, like the one
		// counted in 12 + 1 below, must not end the wait before a comment has arrived.
		Await.until(() -> list(activity).getCount() > 1);
		return activity;
	}

	private static ListView list(CommentListActivity activity) {
		// comment_list is the pull-to-refresh wrapper. Rows, counts and scrolling belong to the
		// ListView it wraps.
		return ((PullToRefreshListView) activity.findViewById(R.id.comment_list)).getRefreshableView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Touches the screen from the middle of v, dy pixels down. */
	private static void touch(CommentListActivity activity, View v, int dy) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		// The touch lands at the view's centre on screen. For example, a view at (0, 200) sized
		// 480x100 is touched at (240, 250).
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		// Down, move and up get times 0, 10 and 20 ms so the gesture keeps its order. With dy 0
		// the move stays in place and the gesture reads as a tap; with dy 300 it is a 300-pixel
		// drag down, used as a pull-down.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idling 300 ms lets the posted click handlers run before the caller inspects the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static void tap(CommentListActivity activity, View v) {
		touch(activity, v, 0);
	}

	private static void scrollToEnd(ListView list) {
		list.smoothScrollToPosition(list.getCount() - 1);
		// The smooth scroll is animated, so the looper is advanced 2 s for the list to reach its
		// last position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps the text of comment row, then the popup's button id. */
	private static void popup(CommentListActivity activity, int row, int id) {
		// row is a position among the list's visible child views, not an adapter position.
		tap(activity, list(activity).getChildAt(row).findViewById(R.id.last_floor_content));
		tap(activity, activity.findViewById(id));
	}

	@Test
	public void commentsShowWithQuotedFloorsAndTimesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		CommentListActivity activity = open(925);
		ListView list = list(activity);
		// The title holds a tab between its two characters, so only the exact string matches.
		assertEquals("评\t论", text(activity.getWindow().getDecorView(), R.id.base_action_bar_title));
		View first = list.getChildAt(0);
		assertEquals("游客", text(first, R.id.last_floor_username));
		assertTrue(text(first, R.id.last_floor_date).startsWith("2014-05-"));
		// The first row quotes a floor: add_textView03 repeats the second row's content, and
		// add_textView02 shows floor number 1.
		assertEquals(text(list.getChildAt(1), R.id.last_floor_content), text(first, R.id.add_textView03));
		assertEquals("1", text(first, R.id.add_textView02));

		scrollToEnd(list);
		// Reaching the end loads the next page, giving 12 + 1 rows. The second scroll asks for a
		// page StubServer does not give, so the getDataFailed toast appears and the count settles
		// at 12.
		Await.until(() -> list.getAdapter().getCount() == 12 + 1);
		scrollToEnd(list);
		Await.until(() -> activity.getString(R.string.getDataFailed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void supportAddsOneAndTheSecondTimeSaysAlreadySupported() throws Exception {
		CommentListActivity activity = open(923);
		// Tapping row 1's text opens the popup that holds support_comment, which starts at "1顶".
		View row = list(activity).getChildAt(1).findViewById(R.id.last_floor_content);
		tap(activity, row);
		TextView support = activity.findViewById(R.id.support_comment);
		assertEquals("1顶", support.getText().toString());
		tap(activity, support);
		Await.until(() -> "2顶".equals(support.getText().toString()));

		// A second support on the same comment leaves the count at "2顶". A toast appears instead,
		// and reopening the popup still shows 2.
		tap(activity, support);
		Await.until(() -> "你已经支持过了".equals(ShadowToast.getTextOfLatestToast()));
		tap(activity, row);
		assertEquals("2顶", support.getText().toString());
	}

	@Test
	public void replyPostsAndShowsAfterPullingDownWhileARefusedPostShowsNoSuccess() throws Exception {
		// Signing in first makes the reply post as a user, so the success toast carries the points
		// suffix.
		BaifenshuaiApplication.getInstance().getAPI().userLogin("tester", "test123", "");
		CommentListActivity activity = open(921);
		ListView list = list(activity);
		TextView edit = activity.findViewById(R.id.reply_edit);
		String quoted = text(list.getChildAt(0), R.id.last_floor_content);
		popup(activity, 0, R.id.reply_comment);
		assertEquals(View.VISIBLE, edit.getVisibility());

		// A reply of blanks only is refused with "发送失败", and the editor stays open.
		edit.setText("  ");
		tap(activity, activity.findViewById(R.id.reply));
		Await.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, edit.getVisibility());

		edit.setText("同意楼上");
		tap(activity, activity.findViewById(R.id.reply));
		Await.until(() -> (activity.getString(R.string.submitCommentSuccess) + "积分+1").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, edit.getVisibility());

		// A 300-pixel drag down acts as pull-to-refresh. The new reply then appears at row 0 dated
		// "刚刚".
		touch(activity, list, 300);
		Await.until(() -> "同意楼上".equals(text(list.getChildAt(0), R.id.last_floor_content)));
		View reply = list.getChildAt(0);
		assertEquals("刚刚", text(reply, R.id.last_floor_date));
		// The reply's quoted floors are children of main_linearLayout's first child. Floor 0 shows
		// number "1", and floor 1 holds the content captured before replying.
		LinearLayout floors = (LinearLayout) ((LinearLayout) reply.findViewById(R.id.main_linearLayout)).getChildAt(0);
		assertEquals("1", text(floors.getChildAt(0), R.id.add_textView02));
		assertEquals(quoted, text(floors.getChildAt(1), R.id.add_textView03));
	}

	@Test
	public void copyPutsTheCommentOnTheClipboardAndShareSendsItThroughTheChooser() throws Exception {
		CommentListActivity activity = open(925);
		String content = text(list(activity).getChildAt(1), R.id.last_floor_content);
		popup(activity, 1, R.id.copy_comment);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制跟帖", ShadowToast.getTextOfLatestToast());

		popup(activity, 1, R.id.share_comment);
		// Share starts a chooser that wraps a send intent. Its EXTRA_TEXT is the content, "... ",
		// the app name, the address and share_text, with single spaces between them.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(content + "... " + activity.getString(R.string.app_name) + " http://www.media-portal.example/925 "
				+ activity.getString(R.string.share_text), shared);
	}

	@Test
	public void aShareUnderAnAddressThatFillsTheTextSendsTheAddressAlone() throws Exception {
		String url = "http://www.media-portal.example/html/2014/0520/925.html?from=timeline&isappinstalled=0&channel=yaowen";
		CommentListActivity activity = open(925, url);
		popup(activity, 1, R.id.share_comment);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// With this long address, nothing comes before "... ": the comment's content is left out
		// and the address is sent whole.
		assertEquals("... " + activity.getString(R.string.app_name) + " " + url + " " + activity.getString(R.string.share_text), shared);
	}

	@Test
	public void aListTheServerCannotGiveShowsTheFailureView() throws Exception {
		// The stand-in answers every content id but a negative one.
		Intent intent = new Intent().putExtra("key_cat_id", 9).putExtra("key_news_id", -1);
		// There is no address extra and no wait for rows, since this list never fills. Instead the
		// failure layout becomes visible while the list is hidden.
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		View failed = activity.findViewById(R.id.loadfailed_layout);
		Await.until(() -> failed.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(activity).getVisibility());
	}
}
