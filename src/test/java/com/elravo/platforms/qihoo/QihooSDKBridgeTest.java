/*
 * Drives QihooSDKBridge through SDKCenter.fromLua with JSON commands, the way the Lua scripts call
 * it, against an AppServer started for each test. Results are read from four places: QihooConfig,
 * the events that reach Lua handler 9, the SDK screens that Noah starts (told apart by their
 * "function_code" extra), and toasts and log lines. Setup disposes old bridges, registers handler
 * 9 and sends init, and later commands depend on that init.
 */
package com.elravo.platforms.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elravo.Lua;
import com.elravo.platforms.SDKCenter;
import com.elravo.qihoo.Noah;

import appserver.AppServer;

import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QihooSDKBridgeTest {
	private AppServer appServer;
	private Noah noah;

	@Before
	public void initTheSdk() throws Exception {
		appServer = new AppServer();
		noah = Robolectric.buildActivity(Noah.class).setup().get();
		SDKCenter.disposeAll();
		SDKCenter.addEventListener(Lua.QIHOO, 9);
		// Init stores the notify URI, user URL, exchange rate and order URL in QihooConfig. Login
		// and pay read them from there, so it must come first.
		init(appServer.getUrlGetUser());
	}

	@After
	public void stopAppServer() {
		appServer.stop();
	}

	@Test
	public void initStoresTheSettingsStartsTheSdkAndAnswersLua() {
		assertEquals("9 {\"eventName\":\"initCallback\",\"data\":\"{\\\"state\\\":true}\"}", Lua.await("initCallback"));
		assertEquals("http://127.0.0.1/notify", QihooConfig.getAppServerNotifyUri());
		assertEquals(appServer.getUrlGetUser(), QihooConfig.getAppServerUrlGetUser());
		assertEquals("10", QihooConfig.getPayExchangeRate());
		// The command's "payOrderIdUrl" key is what QihooConfig later reports as the pay order
		// URL.
		assertEquals("http://127.0.0.1/order", QihooConfig.getPayOrderUrl());
		assertTrue(logged("Matrix", "init com.elravo.qihoo"));
	}

	@Test
	public void loginBringsTheAppServersUserForTheSignInsTokenToLua() throws Exception {
		JSONObject user = login();
		assertEquals("ok", user.getString("status"));
		assertEquals("100001", user.getString("id"));
		assertEquals("player100001", user.getString("name"));
		// the app server gives the same user for the token that reached Lua
		try (Scanner answer = new Scanner(new java.net.URL(appServer.getUrlGetUser() + user.getString("access_token")).openStream(), "UTF-8")) {
			assertTrue(answer.nextLine().contains("\"id\":\"100001\""));
		}
	}

	@Test
	public void loginWithoutAValidUserFromTheAppServerShowsAToast() throws Exception {
		// The user URL ends in "&token=" and the token is appended to it, so "…&token=abc" turns
		// into "…&other=abc". The server then gives no valid user, and instead of a callback a
		// toast appears.
		init(appServer.getUrlGetUser().replace("&token=", "&other="));
		send("{\"methodName\":\"login\",\"isLandScape\":true,\"isBgTransparent\":false}");
		Lua.runUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未从应用服务器获取Qihoo UserInfo", ShadowToast.getTextOfLatestToast());
		assertTrue(Lua.received().stream().noneMatch(line -> line.contains("gotUserInfoCallback")));
	}

	@Test
	public void switchAccountBringsTheNewTokenToLua() throws Exception {
		send("{\"methodName\":\"switchAccount\",\"isLandScape\":true,\"isBgTransparent\":false}");
		JSONObject token = new JSONObject(event(Lua.await("mAccountSwitchSuccessed")).getString("data"));
		// Only the token's length of 32 is checked, since its value differs on each run.
		assertEquals(32, token.getString("access_token").length());
	}

	@Test
	public void payHandsTheLoginAndInitToTheSdkAndItsUnpaidAnswerToLua() throws Exception {
		JSONObject user = login();
		// Each pay starts one SDK screen with code 1025. An unfixed pay sends "0" as the amount,
		// while a fixed one sends the payMoneyAmount of "6".
		for (boolean isFixed : new boolean[] { false, true }) {
			send("{\"methodName\":\"pay\",\"isFixed\":" + isFixed + ",\"appName\":\"Noah\",\"productName\":\"gems\",\"productId\":\"g60\","
					+ "\"userName\":\"p\",\"userId\":\"1\",\"isLandScape\":true,\"isBgTransparent\":false,\"payMoneyAmount\":\"6\","
					+ "\"serverID\":\"s1\",\"chargeType\":\"gems\"}");
			Intent order = shadowOf(noah).getNextStartedActivity();
			assertEquals(1025, order.getIntExtra("function_code", 0));
			assertEquals(isFixed ? "6" : "0", order.getStringExtra("amount"));
			// The token and Qihoo user id come from the earlier login, which is why the test logs
			// in before paying.
			assertEquals(user.getString("access_token"), order.getStringExtra("access_token"));
			assertEquals("100001", order.getStringExtra("qihoo_user_id"));
			assertEquals("10", order.getStringExtra("rate"));
			assertEquals("http://127.0.0.1/notify", order.getStringExtra("notify_uri"));
			// The command's serverID is passed on as the first app extension.
			assertEquals("s1", order.getStringExtra("app_ext_1"));
		}
		// Lua.await returns the last matching line, so this checks the answer to the second pay.
		assertEquals(new JSONObject().put("error_code", 1).put("error_msg", "unpaid: no billing here").toString(),
				event(Lua.await("mPayCallback")).getString("data"));
	}

	@Test
	public void antiAddictionQueryBringsTheStatusOrTheSdksErrorToLua() throws Exception {
		// This command spells the user key "qiHooUserID", unlike realNameRegister's "qihooUserId".
		send("{\"methodName\":\"doSdkAntiAddictionQuery\",\"qiHooUserID\":\"100001\",\"accessToken\":\"t\"}");
		assertEquals("{\"error_code\":0,\"status\":0}", event(Lua.await("antiAddictionQueryCallback")).getString("data"));

		// Clearing the log stops await from matching the first answer again.
		ShadowLog.clear();
		send("{\"methodName\":\"doSdkAntiAddictionQuery\",\"accessToken\":\"t\"}");
		assertEquals("{}", event(Lua.await("antiAddictionQueryCallback")).getString("data"));
		// Without a user id, Lua gets an empty object and the missing fields are named in a toast.
		assertEquals("qihoo_user_id and access_token are required", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitOnTheExitAnswerFinishesNoahAndEndsTheProcess() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(noah, Noah.class);
		// Quit is only seen to finish Noah when the task list reports Noah as its top activity, so
		// one such task is set up.
		shadowOf((ActivityManager) noah.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		send("{\"methodName\":\"quit\",\"isLandScape\":true}");
		assertEquals(2050, shadowOf(noah).getNextStartedActivity().getIntExtra("function_code", 0));
		// The finish and the process kill are only seen after the main looper's clock is moved two
		// seconds on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(noah.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void communityScreensStartTheSdkScreenWithTheirCodes() {
		// Each entry is "command:code"; both bbs and bbsPost open screen 2049.
		for (String screen : new String[] { "bbs:2049", "bbsPost:2049", "customerService:2057" }) {
			send("{\"methodName\":\"" + screen.split(":")[0] + "\",\"isLandScape\":true}");
			Intent started = shadowOf(noah).getNextStartedActivity();
			assertEquals(Integer.parseInt(screen.split(":")[1]), started.getIntExtra("function_code", 0));
		}
	}

	@Test
	public void realNameBindPhoneAndSettingsBringTheirAnswersToLua() {
		send("{\"methodName\":\"realNameRegister\",\"isLandScape\":true,\"isBgTransparent\":false,\"qihooUserId\":\"100001\"}");
		send("{\"methodName\":\"bindPhoneNum\",\"isLandScape\":true}");
		send("{\"methodName\":\"settings\",\"isLandScape\":true}");
		for (String callback : new String[] { "mRealNameRegisterCallback", "mBindPhoneNumCallback", "settingsCallback" }) {
			assertTrue(Lua.await(callback).contains("error_code"));
		}
	}

	@Test
	public void qihooPushHandsTheAliasAndTheTagSetToThePushService() {
		// The tags are split on colons and the repeated "a" is dropped, so the push service gets
		// [a, b].
		send("{\"methodName\":\"qihooPush\",\"alias\":\"noah\",\"tags\":\"a:b:a\"}");
		assertTrue(logged("QPushAgent", "alias noah, tags [a, b]"));
	}

	@Test
	public void disposeReleasesTheLuaHandlerAndEndsTheSdk() {
		SDKCenter.dispose(Lua.QIHOO);
		assertTrue(logged("Cocos2dxLuaJavaBridge", "release 9: 0"));
		assertTrue(logged("Matrix", "destroy"));
	}

	@Test
	public void aCommandWithoutABooleanItReadsIsDropped() {
		// Waiting for init's answer and then clearing the log keeps that callback out of the
		// empty-check below.
		Lua.await("initCallback");
		ShadowLog.clear();
		// A login without isLandScape and isBgTransparent starts no screen and sends nothing to
		// Lua.
		send("{\"methodName\":\"login\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(noah).getNextStartedActivity());
		assertTrue(Lua.received().isEmpty());
	}

	private void init(String urlGetUser) {
		send("{\"methodName\":\"init\",\"notifyUri\":\"http://127.0.0.1/notify\",\"urlGetUser\":\"" + urlGetUser
				+ "\",\"payExchangeRate\":\"10\",\"payOrderIdUrl\":\"http://127.0.0.1/order\"}");
	}

	private JSONObject login() throws Exception {
		send("{\"methodName\":\"login\",\"isLandScape\":true,\"isBgTransparent\":false}");
		return new JSONObject(event(Lua.await("gotUserInfoCallback")).getString("data"));
	}

	private static void send(String command) {
		SDKCenter.fromLua(Lua.QIHOO, command);
	}

	/** The event of a line that reached Lua, without its function id. */
	private static JSONObject event(String line) throws Exception {
		// Cuts off everything up to the first space, so "9 {…}" becomes "{…}".
		return new JSONObject(line.substring(line.indexOf(' ') + 1));
	}

	private static boolean logged(String tag, String message) {
		// Needs an exact message under the tag; a partial match does not count.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}
}
