/*
 * Static hub that links Lua with the SDK bridges through a stored Cocos2dxActivity. setContext
 * must be called first, because every other call uses that activity. addEventListener registers a
 * bridge's Lua handler, and doToLua sends data to that handler on the GL thread. fromLua passes
 * data to the bridge's onFromLua on the UI thread. Bridges are looked up or created through
 * SDKBridgeFactory.
 */
package com.elravo.platforms;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SDKCenter {
	private static Cocos2dxActivity context ;
	public static void setContext(Cocos2dxActivity context_){
		context = context_;
	}
	
	private static void preInitilize(Cocos2dxActivity context_,String className){
		try {  

			// Looks up a static preInitilize(Cocos2dxActivity) on the named class and invokes it;
			// any reflection failure is ignored without notice.
			Class<?> DK = Class.forName(className);		

			Method m = DK.getMethod("preInitilize",Cocos2dxActivity.class); 		

			m.invoke(DK,context_);
			
		} catch (ClassNotFoundException |IllegalArgumentException|IllegalAccessException |InvocationTargetException|NoSuchMethodException e) {
			
		} 
	}

	public static Cocos2dxActivity getContext() {
		return context;
	}
	
	public static void doToLua(final String bridgeType,final String data){
		Log.i("doToLua", data);
	    context.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				// The Lua callback is posted to the GL thread, where the Cocos2d-x Lua state runs,
				// rather than called on the caller's thread.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(SDKBridgeFactory.getBridgeInstance(bridgeType).getScriptHandlerId(),data);
			}});
	}
	
	public static void fromLua(final String bridgeType,final String data){
		Log.i("fromLua", data);
		context.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// onFromLua runs on the UI thread, so a bridge can touch Android views or SDK UI
				// directly.
				SDKBridgeFactory.getBridgeInstance(bridgeType).onFromLua(data);				
			}});
	}

	public static void addEventListener(String bridgeType,int handler) {
		
		SDKBridgeFactory.getBridgeInstance(bridgeType).setScriptHandlerId(handler);
	}
	
	public static void openURL(String url) {  
 			  
	    Intent i = new Intent(Intent.ACTION_VIEW);  
	    i.setData(Uri.parse(url));  
	    context.startActivity(i);    
	}

	public static void dispose(String bridgeType){
		SDKBridgeFactory.releaseBridgeInstance(bridgeType);
	}
	public static void disposeAll(){
		SDKBridgeFactory.releaseAll();
	}
		
	public static void main(String[] arg){
	    System.out.println("hello");

	}
}
