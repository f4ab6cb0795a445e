/*
 * Passes the application context, so a reporter never keeps an Activity alive.
 */
package com.dratania.ofa.clog.core;

import android.content.Context;

public class CrashReporterFactory {

	public static CrashReporter create(Context context) {
		return new CrashReporter(context.getApplicationContext());
	}
}
