/*
 * Stand-in for the 360 push service, which is not to be had here: it logs the alias and the tags it
 * is handed, and no app id or registration id exists without the service.
 */
package com.qihoo.psdk;

import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.TreeSet;

public class QPushAgent {
	private static final String TAG = "QPushAgent";

	public static void setTagsAndAlias(Context context, String alias, Set<String> tags) {
		Log.i(TAG, "alias " + alias + ", tags " + new TreeSet<String>(tags));
	}

	public static String getAppId(Context context) {
		return null;
	}

	public static String getRegisterId(Context context) {
		return null;
	}
}
