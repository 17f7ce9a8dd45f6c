/*
 * Parses each JSON string passed to onFromLua and dispatches on its methodName field to the
 * matching method of the QihooGame singleton, reading that command's arguments from the same
 * object. Only the init branch calls QihooGame.setContext, handing over SDKCenter's context and
 * this bridge. dispose runs the base cleanup and then destroys the QihooGame instance.
 */
package com.elravo.platforms.qihoo;

import com.elravo.platforms.SDKBridgeBase;
import com.elravo.platforms.SDKCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooSDKBridge extends SDKBridgeBase {
	@Override
	public void onFromLua(String param) {
		// A malformed param makes the constructor throw JSONException, so nothing is dispatched.
		JSONObject jobj;
		try {
			jobj = new JSONObject(param);

			// optString returns an empty string for a missing key, so cmd is never null; empty or
			// unknown names match no branch and are silently ignored.
			String cmd = jobj.optString("methodName");
			if (cmd.equals("init")) {
				String notifyUri = jobj.optString("notifyUri");
				String urlGetUser = jobj.optString("urlGetUser");
				String payExchangeRate = jobj.optString("payExchangeRate");
				String payOrderIdUrl = jobj.optString("payOrderIdUrl");

				// setContext runs before getInstance().init, so the singleton is given the context
				// and this bridge before init receives the URLs and the exchange rate.
				QihooGame.setContext(SDKCenter.getContext(), this);
				QihooGame.getInstance().init(notifyUri, urlGetUser, payExchangeRate, payOrderIdUrl);

			} else if (cmd.equals("login")) {
				// getBoolean throws JSONException when the key is missing or not a boolean, which
				// abandons the whole command; the optString fields instead default to an empty
				// string.
				Boolean isLandScape = jobj.getBoolean("isLandScape");//横竖屏判断
				Boolean isBgTransparent = jobj.getBoolean("isBgTransparent");//是否以对话框的形式登陆
				QihooGame.getInstance().doSdkLogin(isLandScape, isBgTransparent);

			} else if (cmd.equals("switchAccount")) {

				Boolean isLandScape = jobj.getBoolean("isLandScape");
				Boolean isBgTransparent = jobj.getBoolean("isBgTransparent");
				QihooGame.getInstance().doSdkSwitchAccount(isLandScape, isBgTransparent);
			} else if (cmd.equals("pay")) {
				// If any of isFixed, isLandScape or isBgTransparent is absent, the exception skips
				// doSdkPay entirely.
				Boolean isFixed = jobj.getBoolean("isFixed");
				String appName = jobj.optString("appName");
				String productName = jobj.optString("productName");
				String productId = jobj.optString("productId");
				String userName = jobj.optString("userName");
				String userId = jobj.optString("userId");
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				Boolean isBgTransparent = jobj.getBoolean("isBgTransparent");
				String payMoneyAmount = jobj.optString("payMoneyAmount");
				// Keys are case-sensitive: the JSON key read here is serverID, not serverId.
				String serverId = jobj.optString("serverID");
				String chargeType = jobj.optString("chargeType");
				QihooGame.getInstance().doSdkPay(isFixed, appName, productName, productId, userName, userId, isLandScape, isBgTransparent, payMoneyAmount, serverId, chargeType);
			} else if (cmd.equals("doSdkAntiAddictionQuery")) {
				// This command reads qiHooUserID, while realNameRegister reads qihooUserId;
				// callers must match each spelling exactly.
				String qiHooUserId = jobj.optString("qiHooUserID");
				String accessToken = jobj.optString("accessToken");
				QihooGame.getInstance().doSdkAntiAddictionQuery(qiHooUserId, accessToken);
			} else if (cmd.equals("quit")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				QihooGame.getInstance().doSdkQuit(isLandScape);
			} else if (cmd.equals("bbs")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				QihooGame.getInstance().doSdkBBS(isLandScape);
			} else if (cmd.equals("customerService")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				QihooGame.getInstance().doSdkCustomerService(isLandScape);
			} else if (cmd.equals("realNameRegister")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				Boolean isBgTransparent = jobj.getBoolean("isBgTransparent");
				String qihooUserId = jobj.optString("qihooUserId");
				QihooGame.getInstance().doSdkRealNameRegister(isLandScape, isBgTransparent, qihooUserId);
			} else if (cmd.equals("bindPhoneNum")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				QihooGame.getInstance().doSdkBindPhoneNum(isLandScape);
			} else if (cmd.equals("bbsPost")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				QihooGame.getInstance().doSdkBBSPost(isLandScape);
			} else if (cmd.equals("settings")) {
				Boolean isLandScape = jobj.getBoolean("isLandScape");
				QihooGame.getInstance().doSdkSettings(isLandScape);
			} else if (cmd.equals("qihooPush")) {

				String alias = jobj.optString("alias");
				String tags = jobj.optString("tags");
				QihooGame.getInstance().doSdkQihooPush(alias, tags);
			}
		} catch (JSONException e) {
			// The exception is only printed; the caller gets no result or error signal.
			e.printStackTrace();
		}

	}

	@Override
	public void dispose() {
		super.dispose();
		QihooGame.getInstance().destroy();
	}
}
