package com.sohu.cyan.android.sdk.http.response;

/** Stand-in for the Changyan SDK's topic answer: its id and comment total. */
public class TopicLoadResp {
	public long topic_id;
	public int cmt_sum;
}
