/*
 * Contract for a bridge between Lua scripts and a Java SDK that also handles events.
 */
package com.elravo.platforms;

import com.elravo.platforms.utils.IEventHandler;

public interface ISDKBridge extends IEventHandler {
	public String getBidgeType();
	public void onFromLua(String data);
	public boolean onToLua(String name,String data);
	public void setScriptHandlerId(int scriptHandlerId_);
	public int getScriptHandlerId();
	public void dispose();
}
