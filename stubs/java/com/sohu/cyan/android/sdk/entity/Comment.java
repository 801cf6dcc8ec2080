package com.sohu.cyan.android.sdk.entity;

/** Stand-in for a Changyan comment: the fields the app shows. */
public class Comment {
	public long comment_id;
	public int support_count;
	public Passport passport;
	public long create_time;
	public String content;

	/** The comment's author. */
	public static class Passport {
		public String nickname;
		public String img_url;
	}
}
