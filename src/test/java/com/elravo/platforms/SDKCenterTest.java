/*
 * Tests SDKCenter and SDKBridgeFactory. These cover how a Lua handler id is retained and released,
 * how a bridge's answer reaches that handler, and how the factory keeps one bridge per class name.
 * Retains and releases show up as "retain id: count" and "release id: count" lines under the Lua
 * bridge's log tag, which retainLog collects.
 */
package com.elravo.platforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elravo.Lua;
import com.elravo.qihoo.Noah;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKCenterTest {
	private static final String BASE = "com.elravo.platforms.SDKBridgeBase";

	@Before
	public void launch() {
		Robolectric.buildActivity(Noah.class).setup();
		// Disposing everything and clearing the log removes bridges left from the launch or
		// earlier tests, so retainLog holds only this test's lines.
		SDKCenter.disposeAll();
		ShadowLog.clear();
	}

	@Test
	public void luaHandlerIsRetainedAndGetsTheBridgesEventsOnTheGLThreadUntilDisposed() {
		SDKCenter.addEventListener(Lua.QIHOO, 5);
		SDKCenter.fromLua(Lua.QIHOO, "{\"methodName\":\"init\"}");
		// Nothing reaches Lua inside fromLua itself; the answer arrives only once Lua.await runs
		// the main looper.
		assertTrue(Lua.received().isEmpty());
		// The data is a JSON string nested inside the event, so its quotes appear escaped twice in
		// the expected line.
		assertEquals("5 {\"eventName\":\"initCallback\",\"data\":\"{\\\"state\\\":true}\"}", Lua.await("initCallback"));

		SDKCenter.dispose(Lua.QIHOO);
		assertEquals(List.of("retain 5: 1", "release 5: 0"), retainLog());
	}

	@Test
	public void anUnknownBridgeIsAnErrorUnlessNotForced() {
		// The lookup that addEventListener uses throws an Error for an unknown class, while the
		// same lookup with false returns null instead.
		assertThrows(Error.class, () -> SDKCenter.addEventListener("com.elravo.platforms.NoBridge", 1));
		assertNull(SDKBridgeFactory.getBridgeInstance("com.elravo.platforms.NoBridge", false));
	}

	@Test
	public void theFactoryKeepsOneBridgeAClassUntilReleased() {
		ISDKBridge bridge = SDKBridgeFactory.getBridgeInstance(Lua.QIHOO);
		assertSame(bridge, SDKBridgeFactory.getBridgeInstance(Lua.QIHOO, false));
		SDKCenter.dispose(Lua.QIHOO);
		// Disposing drops the cached bridge, so the next lookup builds a new instance.
		assertNotSame(bridge, SDKBridgeFactory.getBridgeInstance(Lua.QIHOO));
	}

	@Test
	public void aNewHandlerReleasesTheOldOneAndDisposeAllReleasesEveryBridge() {
		SDKCenter.addEventListener(Lua.QIHOO, 3);
		SDKCenter.addEventListener(Lua.QIHOO, 4);
		SDKCenter.addEventListener(BASE, 6);
		SDKCenter.disposeAll();
		// Registering handler 4 releases 3 right away, before 4 is retained. The two releases done
		// by disposeAll are only checked as present, leaving their order open. A total of six
		// lines rules out any extra retain or release.
		assertEquals(List.of("retain 3: 1", "release 3: 0", "retain 4: 1", "retain 6: 1"), retainLog().subList(0, 4));
		assertTrue(retainLog().containsAll(List.of("release 4: 0", "release 6: 0")));
		assertEquals(6, retainLog().size());
	}

	private static List<String> retainLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith("retain") || item.msg.startsWith("release")) {
				lines.add(item.msg);
			}
		}
		return lines;
	}
}
