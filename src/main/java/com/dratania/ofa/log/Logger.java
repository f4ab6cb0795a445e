package com.dratania.ofa.log;

/**
 * 日志输出器，由LogUtil调用
 */
public abstract class Logger {

	/**
	 * 输出一条日志，priority取android.util.Log的级别
	 */
	public abstract void println(int priority, String tag, String msg);
}
