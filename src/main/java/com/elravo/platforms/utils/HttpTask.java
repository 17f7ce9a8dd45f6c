package com.elravo.platforms.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.util.EntityUtils;

/**
 * Fetches one URL through HttpUtils.get in the background and hands the body, or null when the
 * request failed, to the listener on the UI thread; a cancelled task calls onCancelled instead.
 */
@SuppressWarnings("deprecation")
public class HttpTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "HttpTask";

	private final Context mContext;
	private final IHttpListener mListener;

	public HttpTask(Context context, IHttpListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			return EntityUtils.toString(HttpUtils.get(mContext, urls[0]).getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "request failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		mListener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		mListener.onCancelled();
	}
}
