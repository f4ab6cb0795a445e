/*
 * Builds the CrachInfo for an uncaught exception. The summary line holds a local timestamp, the
 * package name, the thread name and ex.toString(), and the detail holds the full stack trace.
 */
package com.dratania.ofa.clog.core.info;

import android.content.Context;

import com.dratania.ofa.clog.core.CrachInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashInfoBuilder {

	/**
	 * 摘要：时间、包名、线程和异常；详情：完整堆栈
	 */
	public static CrachInfo build(Context context, Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		String summary = time + " " + context.getPackageName() + " crashed in thread \""
				+ thread.getName() + "\": " + ex;
		StringWriter detail = new StringWriter();
		// printStackTrace includes the cause chain, so nested exceptions appear in the detail too.
		ex.printStackTrace(new PrintWriter(detail));
		return new CrachInfo(summary, detail.toString());
	}
}
