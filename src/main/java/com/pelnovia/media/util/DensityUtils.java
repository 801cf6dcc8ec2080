package com.pelnovia.media.util;

import android.content.Context;

public class DensityUtils {

	public static int dip2pix(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
