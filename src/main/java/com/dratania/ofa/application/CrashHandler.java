/*
 * Handles uncaught exceptions for BocopApplication by building a CrachInfo for the crash and
 * sending it through the CrashReporter. It then logs the report's summary and detail. Finally it
 * either hands the crash to the application's saved default handler or, if a listener is set, lets
 * the listener decide whether to call exitApp.
 */
package com.dratania.ofa.application;

import android.util.Log;

import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.CrashReportException;
import com.dratania.ofa.clog.core.CrashReporter;
import com.dratania.ofa.clog.core.info.CrashInfoBuilder;

/**
 * 用来捕获未处理异常的handler
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final BocopApplication application;
	private final CrashReporter reporter;

	CrashHandler(BocopApplication application, CrashReporter reporter) {
		this.application = application;
		this.reporter = reporter;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 收集应用崩溃报告相关信息
		final CrachInfo cInfo = CrashInfoBuilder.build(application, thread, ex);

		// 上报应用崩溃相关的信息
		try {
			reporter.report(cInfo);
		} catch (CrashReportException e1) {
			e1.printStackTrace();
		}

		Log.e(BocopApplication.TAG, cInfo.getSummary());
		Log.e(BocopApplication.TAG, cInfo.getDetail());

		if (application.mOnCrashedListener == null) {
			application.mDefaultUncaughtHandler.uncaughtException(thread, ex);
		} else {
			// If the listener throws, its exception is only printed and the earlier handler is not
			// called.
			try {
				boolean shouldKillApp = application.mOnCrashedListener.onCrashed(thread, ex, cInfo, reporter);
				if (shouldKillApp)
					application.exitApp();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
