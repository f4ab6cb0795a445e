/*
 * Sends each log line to android.util.Log at the given priority, turning a null message into the
 * text "null" first.
 */
package com.dratania.ofa.log;

import android.util.Log;

/**
 * 输出到android.util.Log的日志器
 */
public class DefaultLogger extends Logger {

	@Override
	public void println(int priority, String tag, String msg) {
		Log.println(priority, tag, String.valueOf(msg));
	}
}
