package com.elravo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/**
 * The Lua scripts' side in tests: what reached a Lua function is the engine stand-in's log line
 * "Lua function <id> receives <string>".
 */
public final class Lua {
	public static final String QIHOO = "com.elravo.platforms.qihoo.QihooSDKBridge";
	private static final String RECEIVES = " receives ";

	/** Each string handed to a Lua function so far, with its function id in front. */
	public static List<String> received() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith("Lua function ")) {
				int receives = item.msg.indexOf(RECEIVES);
				lines.add(item.msg.substring("Lua function ".length(), receives) + " " + item.msg.substring(receives + RECEIVES.length()));
			}
		}
		return lines;
	}

	/** Runs the main looper until a string holding text has reached Lua, and returns it. */
	public static String await(final String text) {
		final String[] line = new String[1];
		runUntil(text + " reaching Lua", () -> {
			for (String received : received()) {
				if (received.contains(text)) {
					line[0] = received;
				}
			}
			return line[0] != null;
		});
		return line[0];
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	public static void runUntil(String what, BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no " + what + "; Lua received " + received());
	}
}
