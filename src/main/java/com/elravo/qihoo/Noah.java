/*
 * The game's activity and the program's start. The engine's native code and the Lua scripts reach
 * it through the static context; on create it hands itself to SDKCenter and UIWebViewHelper and
 * schedules the daily reminder.
 */
package com.elravo.qihoo;

import android.os.Bundle;

import com.elravo.LocalNotification;
import com.elravo.UIWebViewHelper;
import com.elravo.platforms.SDKCenter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Noah extends Cocos2dxActivity {
	public static Noah context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SDKCenter.setContext(this);
		UIWebViewHelper.init();
		LocalNotification.setup(this);
	}
}
