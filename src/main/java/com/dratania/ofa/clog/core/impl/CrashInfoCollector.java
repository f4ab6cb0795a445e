/*
 * Builds four newline-terminated lines: the package name, the version name from AppUtil, the
 * manufacturer and model, and the Android release followed by the SDK level in parentheses.
 */
package com.dratania.ofa.clog.core.impl;

import android.content.Context;
import android.os.Build;

import com.dratania.ofa.util.AppUtil;

/**
 * 收集写入崩溃报告的应用和设备信息
 */
public class CrashInfoCollector {
	private final Context context;

	public CrashInfoCollector(Context context) {
		this.context = context;
	}

	public String collect() {
		return "package: " + context.getPackageName()
				+ "\nversion: " + AppUtil.getVersionName(context)
				+ "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL
				+ "\nandroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";
	}
}
