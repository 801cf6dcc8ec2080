package com.sohu.cyan.android.sdk.http.response;

/** Stand-in for the Changyan SDK's answer to a like: the comment's new count. */
public class CommentActionResp {
	public int count;
}
