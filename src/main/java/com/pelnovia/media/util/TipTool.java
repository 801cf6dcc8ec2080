package com.pelnovia.media.util;

import android.content.Context;
import android.widget.Toast;

public class TipTool {

	public static void onCreateToastDialog(Context context, String text) {
		CustomToast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
