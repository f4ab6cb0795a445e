/*
 * Reads the versionName of the calling app's own package from PackageManager. It returns an empty
 * string when the lookup throws NameNotFoundException.
 */
package com.dratania.ofa.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	/**
	 * 当前应用的versionName
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
