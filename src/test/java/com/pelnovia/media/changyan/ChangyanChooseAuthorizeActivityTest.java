/*
 * Loads a comment topic, signs in through the chooser, posts a comment and reloads the topic to
 * see the comment counted. Each request calls back asynchronously, so the listeners store their
 * results in fields and the test waits on those fields before it takes the next step.
 */
package com.pelnovia.media.changyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnovia.media.Await;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

@RunWith(RobolectricTestRunner.class)
public class ChangyanChooseAuthorizeActivityTest {

	/**
	 * One-element arrays let the anonymous listeners write results that the test then polls with
	 * Await.
	 */
	private final TopicLoadResp[] topic = new TopicLoadResp[1];
	private final boolean[] posted = new boolean[1];

	private final CyanRequestListener<TopicLoadResp> onTopic = new CyanRequestListener<TopicLoadResp>() {
		public void onRequestSucceeded(TopicLoadResp resp) {
			topic[0] = resp;
		}

		// A failed load leaves topic[0] null, so the wait that follows never sees a topic.
		public void onRequestFailed(CyanException e) {
		}
	};

	/** Picking a provider closes the chooser and signs in, so a comment can then be posted. */
	@Test
	public void signingInLetsACommentBePosted() throws Exception {
		// the comment service's sign-in lasts the whole JVM: start signed out
		java.lang.reflect.Field token = com.sohu.cyan.android.sdk.api.CyanSdk.class.getDeclaredField("accessToken");
		token.setAccessible(true);
		// The field is static, so null is passed as the target object.
		token.set(null, null);
		ChangyanChooseAuthorizeActivity activity = Robolectric.buildActivity(ChangyanChooseAuthorizeActivity.class).setup().get();
		String url = "http://www.media-site.example/shows/chooser/index.html";
		CYUserDefinedApi.getTopicInfo(activity, url, onTopic);
		Await.until(() -> topic[0] != null);

		// The click must finish the chooser before a comment is posted.
		activity.findViewById(2).performClick();
		assertTrue(activity.isFinishing());
		// postComment returns true when the request is sent; the actual success arrives later
		// through the listener.
		assertTrue(CYUserDefinedApi.postComment(activity, topic[0].topic_id, "好看", new CyanRequestListener<SubmitResp>() {
			public void onRequestSucceeded(SubmitResp resp) {
				posted[0] = true;
			}

			public void onRequestFailed(CyanException e) {
			}
		}));
		Await.until(() -> posted[0]);

		// Clearing the stored topic makes the next wait depend on a fresh load.
		topic[0] = null;
		CYUserDefinedApi.getTopicInfo(activity, url, onTopic);
		Await.until(() -> topic[0] != null);
		// A count of exactly 1 expects the topic to hold only the comment just posted.
		assertEquals(1, topic[0].cmt_sum);
	}
}
