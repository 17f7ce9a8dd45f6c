/*
 * Runs one startup end to end. It launches Noah, registers the QIHOO listener, and sends init,
 * login and pay as JSON commands through SDKCenter.fromLua, awaiting each one's named Lua callback
 * before the next. It prints every string Lua received, then calls several CPPFunction entry
 * points and prints the activity the URL opened. AppServer is started first because init's
 * urlGetUser carries its port.
 */
package com.elravo.qihoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elravo.CPPFunction;
import com.elravo.Lua;
import com.elravo.platforms.SDKCenter;

import appserver.AppServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Android launches Noah, and this class does the engine's and the Lua
 * scripts' part against the app-server stand-in, printing each string that reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		AppServer appServer = new AppServer();
		Noah noah = Robolectric.buildActivity(Noah.class).setup().get();
		SDKCenter.addEventListener(Lua.QIHOO, 7);
		// urlGetUser ends in "token=", so a token appended to it completes the
		// get_userinfo_by_token query.
		send(new JSONObject().put("methodName", "init").put("urlGetUser", appServer.getUrlGetUser())
				.put("notifyUri", "http://127.0.0.1/pay_notify").put("payExchangeRate", "10").put("payOrderIdUrl", ""));
		// Awaiting each callback before sending again keeps the order init, login, pay.
		Lua.await("initCallback");
		send(new JSONObject().put("methodName", "login").put("isLandScape", true).put("isBgTransparent", false));
		Lua.await("gotUserInfoCallback");
		send(new JSONObject().put("methodName", "pay").put("isFixed", true).put("appName", "Noah").put("productName", "60 gems")
				.put("productId", "gems60").put("userName", "player").put("userId", "1").put("isLandScape", true)
				.put("isBgTransparent", false).put("payMoneyAmount", "6").put("serverID", "s1").put("chargeType", "gems"));
		Lua.await("mPayCallback");
		for (String line : Lua.received()) {
			System.out.println("Lua function " + line);
		}

		CPPFunction.GetFileCount();
		CPPFunction.showWebView("http://127.0.0.1/notice.html", 10, 20, 300, 200);
		CPPFunction.deleteWebView();
		CPPFunction.openUrl("http://127.0.0.1/");
		// Runs work queued on the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("browser opened: " + shadowOf(noah).getNextStartedActivity());
		appServer.stop();
	}

	private static void send(JSONObject command) {
		// Commands cross to SDKCenter as their JSON text, under the QIHOO channel.
		SDKCenter.fromLua(Lua.QIHOO, command.toString());
	}
}
