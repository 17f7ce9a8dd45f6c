/*
 * Callback forwarding an activity's request code, result code and result Intent.
 */
package com.elravo.platforms.utils;

import android.content.Intent;

public interface IActivityResultListener {
	public void onActivityResult(int requestCode,int resultCode,Intent data);
}
