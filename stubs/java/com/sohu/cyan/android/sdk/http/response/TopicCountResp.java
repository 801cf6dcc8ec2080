package com.sohu.cyan.android.sdk.http.response;

/** Stand-in for the Changyan SDK's comment-count answer; the app reads nothing from it. */
public class TopicCountResp {
}
