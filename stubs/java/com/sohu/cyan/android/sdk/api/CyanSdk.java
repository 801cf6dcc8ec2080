package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Changyan comment SDK: topics and their comments are kept in memory for the
 * life of the process, a topic's id being its place in the list of URLs loaded. Sign-in grants
 * a local user a token at once. Answers arrive through the listener on the main thread.
 * The picture of a shared topic is a plain placeholder.
 */
public class CyanSdk {

	public enum CommentActionType { DING }

	/** Where a topic is shared; the values are the sign-in codes of the same providers. */
	public enum SharePlatform {
		SINA_WEIBO(2), QQ(3);

		private final int val;

		SharePlatform(int val) {
			this.val = val;
		}

		public static SharePlatform getPlatformByVal(int val) {
			for (SharePlatform p : values()) {
				if (p.val == val) return p;
			}
			return null;
		}
	}

	private static final CyanSdk instance = new CyanSdk();
	private static final List<String> urls = new ArrayList<String>();
	private static final List<List<Comment>> topics = new ArrayList<List<Comment>>();
	private static long lastCommentId;
	private static String accessToken;
	private static Comment.Passport user;

	/**
	 * Every argument is ignored here, whereas the Changyan SDK uses the app's credentials from
	 * this call for its later requests to the service.
	 */
	public static void register(String clientId, String clientSecret, String confKey, String redirectUri, Config config) {
	}

	public static CyanSdk getInstance(Context context) {
		return instance;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Bitmap getShareTopicImg() {
		Bitmap img = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		img.eraseColor(0xff2e7d32);
		return img;
	}

	/**
	 * The activity is unused and no sign-in page opens here, whereas the Changyan SDK starts the
	 * chosen provider's sign-in.
	 */
	public void startAuthorize(int platform, Activity activity) {
		user = new Comment.Passport();
		user.nickname = "本地用户";
		accessToken = "local-" + platform;
	}

	public void loadTopic(String sourceId, String topicUrl, String title, int categoryId, int pageSize, CyanRequestListener<TopicLoadResp> listener) {
		post(() -> {
			int i = urls.indexOf(topicUrl);
			if (i < 0) {
				i = urls.size();
				urls.add(topicUrl);
				topics.add(new ArrayList<Comment>());
			}
			TopicLoadResp resp = new TopicLoadResp();
			resp.topic_id = i;
			resp.cmt_sum = topics.get(i).size();
			listener.onRequestSucceeded(resp);
		});
	}

	/**
	 * The topic ids are ignored and the answer carries no counts, whereas the Changyan SDK returns
	 * each topic's comment count.
	 */
	public void getCommentCount(String sourceId, String topicUrl, List<Long> topicIds, CyanRequestListener<TopicCountResp> listener) {
		post(() -> listener.onRequestSucceeded(new TopicCountResp()));
	}

	/** pageNo counts from 1; newest comments come first. */
	public void getTopicComments(long topicId, int pageSize, int pageNo, CyanRequestListener<TopicCommentsResp> listener) {
		post(() -> {
			List<Comment> all = topics.get((int) topicId);
			TopicCommentsResp resp = new TopicCommentsResp();
			resp.comments = new ArrayList<Comment>(all.subList(Math.min(all.size(), (pageNo - 1) * pageSize), Math.min(all.size(), pageNo * pageSize)));
			listener.onRequestSucceeded(resp);
		});
	}

	public void submitComment(long topicId, String content, long replyId, String attachUrl, int score, CyanRequestListener<SubmitResp> listener) throws CyanException {
		if (accessToken == null) throw new CyanException("未登录");
		Comment c = new Comment();
		c.comment_id = ++lastCommentId;
		c.content = content;
		c.create_time = System.currentTimeMillis();
		c.passport = user;
		post(() -> {
			topics.get((int) topicId).add(0, c);
			listener.onRequestSucceeded(new SubmitResp());
		});
	}

	public void commentAction(long topicId, long commentId, CommentActionType type, CyanRequestListener<CommentActionResp> listener) {
		post(() -> {
			if (accessToken == null) {
				listener.onRequestFailed(new CyanException("未登录"));
				return;
			}
			for (Comment c : topics.get((int) topicId)) {
				if (c.comment_id == commentId) {
					CommentActionResp resp = new CommentActionResp();
					resp.count = ++c.support_count;
					listener.onRequestSucceeded(resp);
					return;
				}
			}
			listener.onRequestFailed(new CyanException("评论不存在"));
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
