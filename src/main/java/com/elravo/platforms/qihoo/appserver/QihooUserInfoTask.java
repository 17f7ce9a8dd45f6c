package com.elravo.platforms.qihoo.appserver;

import android.content.Context;
import android.util.Log;

import com.elravo.platforms.qihoo.QihooConfig;
import com.elravo.platforms.utils.HttpTask;
import com.elravo.platforms.utils.IHttpListener;

/**
 * Asks the game's app server for the user behind an access token: GETs
 * QihooConfig.getAppServerUrlGetUser() + token and hands the parsed user, or null, to the listener.
 */
public class QihooUserInfoTask {
	private static final String TAG = "QihooUserInfoTask";

	private HttpTask mTask;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		doCancel();
		String url = QihooConfig.getAppServerUrlGetUser() + accessToken;
		mTask = new HttpTask(context, new IHttpListener() {
			@Override
			public void onResponse(String response) {
				mTask = null;
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				Log.d(TAG, "user request cancelled");
			}
		});
		mTask.execute(url);
	}

	public void doCancel() {
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
	}
}
