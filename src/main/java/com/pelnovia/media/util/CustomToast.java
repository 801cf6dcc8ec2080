package com.pelnovia.media.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
