package com.pelnovia.media.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextStyleUtils {

	/** Colours the text in [start, end) and returns the same builder. */
	public static SpannableStringBuilder setColor(SpannableStringBuilder ssb, int start, int end, int argbColor) {
		ssb.setSpan(new ForegroundColorSpan(argbColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
}
