/*
 * Stand-in for the 360 game SDK, a sign-in, billing and community service that is not to be had
 * here. invokeActivity starts the intent's screen and answers by its function_code: sign-in and
 * account switch grant a new token, pay answers unpaid, quit answers the exit choice, real-name and
 * bind-phone a plain result; the community screens answer nothing. execute answers the
 * anti-addiction query from the intent's user id and token, and settings with a plain result.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {
	private static final String TAG = "Matrix";

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getPackageName());
	}

	public static String getAppKey(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		answer(callback, screenAnswer(intent.getIntExtra("function_code", 0)));
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		answer(callback, queryAnswer(intent));
	}

	public static void destroy(Context context) {
		Log.i(TAG, "destroy");
	}

	private static void answer(IDispatcherCallback callback, JSONObject answer) {
		if (callback != null && answer != null) {
			callback.onFinished(answer.toString());
		}
	}

	private static JSONObject screenAnswer(int functionCode) {
		try {
			switch (functionCode) {
			case 257:
			case 258:
				JSONObject token = new JSONObject().put("access_token", UUID.randomUUID().toString().replace("-", ""));
				return new JSONObject().put("errno", 0).put("data", token);
			case 1025:
				return new JSONObject().put("error_code", 1).put("error_msg", "unpaid: no billing here");
			case 2050:
				return new JSONObject().put("which", 2).put("label", "exit");
			case 260:
			case 2054:
				return new JSONObject().put("error_code", 0).put("error_msg", "");
			default:
				return null;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject queryAnswer(Intent intent) {
		try {
			switch (intent.getIntExtra("function_code", 0)) {
			case 2052:
				String userId = intent.getStringExtra("qihoo_user_id");
				if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(intent.getStringExtra("access_token"))) {
					return new JSONObject().put("error_code", 4010201).put("content", new JSONObject())
							.put("error_msg", "qihoo_user_id and access_token are required");
				}
				// No age records are held here, so every user is one without data (status 0).
				JSONObject user = new JSONObject().put("qid", userId).put("status", 0);
				return new JSONObject().put("error_code", 0).put("error_msg", "")
						.put("content", new JSONObject().put("ret", new JSONArray().put(user)));
			case 2053:
				return new JSONObject().put("error_code", 0).put("error_msg", "");
			default:
				return null;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
