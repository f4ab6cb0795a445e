/*
 * Holds the pull-to-refresh log tag and a helper that logs a warning naming a deprecated attribute
 * and its replacement.
 */
package com.welmenix.bocop.pension.view.pulltorefresh.internal;

import android.util.Log;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
		Log.w(Utils.LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}
}
