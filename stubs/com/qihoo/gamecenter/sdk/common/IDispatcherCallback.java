/*
 * Stand-in for the 360 game SDK's callback type: it receives a screen's or a query's answer as JSON.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	public void onFinished(String data);
}
