package com.pelnovia.media.util;

import android.content.Context;

import com.pelnovia.media.net.NetUtils;

public class ConnectionUtil {

	public static boolean isConnected(Context context) {
		return NetUtils.enableNetwork(context);
	}
}
