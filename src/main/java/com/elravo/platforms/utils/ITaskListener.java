/*
 * Single-method listener that receives a task's result as a string.
 */
package com.elravo.platforms.utils;

public interface ITaskListener {
	public void onResult(String result);
}
