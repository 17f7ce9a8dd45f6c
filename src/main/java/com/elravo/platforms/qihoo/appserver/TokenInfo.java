package com.elravo.platforms.qihoo.appserver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token that the 360 sign-in gives, parsed from the "data" of its answer.
 */
public class TokenInfo {
	private String mAccessToken;

	/**
	 * Returns null when the text is empty or not a JSON object.
	 */
	public static TokenInfo parseJson(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			TokenInfo tokenInfo = new TokenInfo();
			tokenInfo.mAccessToken = new JSONObject(jsonString).optString("access_token");
			return tokenInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(mAccessToken);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String toJsonString() {
		try {
			return new JSONObject().put("access_token", mAccessToken).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
