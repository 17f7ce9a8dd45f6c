/*
 * Default bridge that forwards Java-side events to Lua and holds a retained Lua callback id.
 * execute wraps each event as JSON, sends it through SDKCenter.doToLua under this class's name,
 * then returns what onToLua answers. Subclasses must supply onFromLua.
 */
package com.elravo.platforms;

import android.text.TextUtils;
import android.util.Log;

import com.elravo.platforms.utils.IEventHandler;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridgeBase implements ISDKBridge, IEventHandler {
	private int scriptHandlerId_ = -1;
	public String getBidgeType(){
		return this.getClass().getName();
	}
	@Override
	public void onFromLua(String data){
		throw new Error("must be implemented by subclass");
	};
	
	public boolean onToLua(String name,String data){
		
		return false;
	};
	
	@Override
	public boolean execute(String eventName, String data){
		try {
			Log.i("SDKBridgeBase", eventName+", "+data);
			JSONObject json = new JSONObject();
			// Example: execute("login", "") sends {"eventName":"login"}, because empty data is
			// left out.
			json.put("eventName", eventName);
			if(!TextUtils.isEmpty(data))
				json.put("data", data);
			SDKCenter.doToLua(getBidgeType(),json.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		return onToLua(eventName,data);
	}

	public void setScriptHandlerId(int scriptHandlerId) {
		// The old handler is released before the new one is retained, so this bridge holds one
		// reference per id; -1 means none.
		if(scriptHandlerId_!=-1){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(scriptHandlerId_);
		}
		scriptHandlerId_ = scriptHandlerId; 
		if(scriptHandlerId_!=-1){
			Cocos2dxLuaJavaBridge.retainLuaFunction(scriptHandlerId_);
		}
	}
	public int getScriptHandlerId(){
		return scriptHandlerId_;
	}

	public void dispose(){
		setScriptHandlerId(-1);
	}
}
