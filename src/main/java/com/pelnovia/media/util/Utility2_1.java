package com.pelnovia.media.util;

import android.content.Context;

public class Utility2_1 {

	public static int dip2pix(Context context, int dip) {
		return DensityUtils.dip2pix(context, dip);
	}
}
