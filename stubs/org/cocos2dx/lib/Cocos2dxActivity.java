/*
 * Stand-in for the Cocos2d-x engine's activity, which is not to be had here: no native library, no
 * GL surface and no renderer. runOnGLThread queues the work in order on the main looper, where the
 * engine would queue it on its GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
