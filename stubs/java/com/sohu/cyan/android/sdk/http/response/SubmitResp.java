package com.sohu.cyan.android.sdk.http.response;

/** Stand-in for the Changyan SDK's answer to a posted comment; the app reads nothing from it. */
public class SubmitResp {
}
