/*
 * Keeps one bridge instance per fully qualified class name. Each is created by reflection on first
 * request and cached in a static map until released, at which point its dispose runs.
 */
package com.elravo.platforms;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKBridgeFactory {
	private static Map<String, ISDKBridge> map = new HashMap<String, ISDKBridge>();
	public static synchronized ISDKBridge getBridgeInstance(String bridgeType){
		return getBridgeInstance(bridgeType, true);
	}
	public static synchronized ISDKBridge getBridgeInstance(String bridgeType,boolean forceCheck){
		Log.i("getBridgeInstance", bridgeType);
		// A cached instance is returned as it is, so forceCheck matters only on first creation.
		if(map.get(bridgeType)!=null){
			return map.get(bridgeType);
		}

		ISDKBridge bridge = null;
		try {
			// bridgeType must name a class that implements ISDKBridge and has a public no-argument
			// constructor; any reflection failure leaves bridge null.
			bridge =  (ISDKBridge) Class.forName(bridgeType).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(bridge!=null)
			map.put(bridgeType, bridge);
		else if(forceCheck)
			throw new Error("unimplemented Bridge for :"+bridgeType);
		return map.get(bridgeType);
	}
	
	public static synchronized ISDKBridge releaseBridgeInstance(String bridgeType){
		ISDKBridge br = map.remove(bridgeType);
		if(br!=null){
			br.dispose();
		}
		return br;
	}
	public static synchronized void releaseAll(){
		Iterator<Map.Entry<String, ISDKBridge>> iter = new HashMap<String, ISDKBridge>(map).entrySet().iterator(); 
		while (iter.hasNext()) { 
		    Map.Entry<String, ISDKBridge> entry = iter.next(); 
		    releaseBridgeInstance(entry.getKey());
		} 
		map.clear();
	}
}
