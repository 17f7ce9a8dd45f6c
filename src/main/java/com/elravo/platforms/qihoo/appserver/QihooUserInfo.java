package com.elravo.platforms.qihoo.appserver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user that the game's app server answers for a token: {"status":…,"data":{"id":…,…}}.
 */
public class QihooUserInfo {
	private String mStatus;
	private JSONObject mData;

	/**
	 * Returns null when the text is empty or not a JSON object.
	 */
	public static QihooUserInfo parseJson(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			QihooUserInfo userInfo = new QihooUserInfo();
			userInfo.mStatus = json.optString("status");
			userInfo.mData = json.optJSONObject("data");
			return userInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getId() {
		return mData == null ? null : mData.optString("id");
	}

	public boolean isValid() {
		return "ok".equals(mStatus) && !TextUtils.isEmpty(getId());
	}

	public String toJsonString() {
		try {
			return new JSONObject().put("status", mStatus).put("data", mData).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
