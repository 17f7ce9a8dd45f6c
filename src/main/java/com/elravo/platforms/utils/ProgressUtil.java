package com.elravo.platforms.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Updates and dismisses a progress dialog; a null dialog is passed over.
 */
public class ProgressUtil {
	public static void setText(ProgressDialog dialog, String title, String message, DialogInterface.OnCancelListener cancelListener) {
		if (dialog == null) {
			return;
		}
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOnCancelListener(cancelListener);
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
