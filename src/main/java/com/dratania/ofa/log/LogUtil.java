/*
 * Static logging front end that routes debug, info and warn through a replaceable Logger, which
 * defaults to DefaultLogger. print writes straight to System.out instead. sDebug starts true, so
 * debug output is on until setDebug(false).
 */
package com.dratania.ofa.log;

import android.util.Log;

/**
 * 日志工具：debug为false时不输出debug/print，info和warn总是输出
 */
public class LogUtil {
	private static final String TAG = "LogUtil";

	private static Logger sLogger = new DefaultLogger();
	private static boolean sDebug = true;

	public static void setLogger(Logger logger) {
		sLogger = logger;
	}

	/**
	 * 释放日志器，之后的日志不再输出
	 */
	public static void release(Logger logger) {
		// Clears only when the given logger is the one installed, so releasing an old logger
		// cannot drop a newer one.
		if (sLogger == logger) {
			sLogger = null;
		}
	}

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (sDebug) {
			println(Log.DEBUG, tag, msg);
		}
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		println(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		println(Log.WARN, tag, msg);
	}

	public static void print(String msg) {
		if (sDebug) {
			System.out.println(msg);
		}
	}

	private static void println(int priority, String tag, String msg) {
		// Reads the field once into a local, so a concurrent release between the null check and
		// the call cannot cause a NullPointerException.
		Logger logger = sLogger;
		if (logger != null) {
			logger.println(priority, tag, msg);
		}
	}
}
