package io.vov.vitamio.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the player library's dialog helper: a progress dialog with a message, not yet
 * shown (the caller shows it).
 */
public class DialogAPI {

	public static Dialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
