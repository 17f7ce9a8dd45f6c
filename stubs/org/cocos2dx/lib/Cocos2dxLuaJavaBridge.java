/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not to be had here: there is no Lua
 * state. It keeps each Lua function id's retain count and logs each string handed to a Lua
 * function with its id; that log line is what the Lua scripts would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";
	private static final Map<Integer, Integer> retainCounts = new HashMap<Integer, Integer>();

	public static synchronized int retainLuaFunction(int luaFunctionId) {
		int count = retainCount(luaFunctionId) + 1;
		retainCounts.put(luaFunctionId, count);
		Log.i(TAG, "retain " + luaFunctionId + ": " + count);
		return count;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		int count = Math.max(0, retainCount(luaFunctionId) - 1);
		if (count == 0) {
			retainCounts.remove(luaFunctionId);
		} else {
			retainCounts.put(luaFunctionId, count);
		}
		Log.i(TAG, "release " + luaFunctionId + ": " + count);
		return count;
	}

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (retainCount(luaFunctionId) == 0) {
			Log.w(TAG, "no Lua function " + luaFunctionId + " for " + value);
			return -1;
		}
		Log.i(TAG, "Lua function " + luaFunctionId + " receives " + value);
		return 0;
	}

	private static int retainCount(int luaFunctionId) {
		Integer count = retainCounts.get(luaFunctionId);
		return count == null ? 0 : count;
	}
}
