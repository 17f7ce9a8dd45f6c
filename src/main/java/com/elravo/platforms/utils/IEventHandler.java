/*
 * Handler contract taking a command and parameter string, returning a boolean.
 */
package com.elravo.platforms.utils;

public interface IEventHandler {
	public boolean execute(String cmd, String param);
}
