/*
 * Listener receiving a response string, or a notice of cancellation.
 */
package com.elravo.platforms.utils;

public interface IHttpListener {
	public void onResponse(String response);
	public void onCancelled();
}
