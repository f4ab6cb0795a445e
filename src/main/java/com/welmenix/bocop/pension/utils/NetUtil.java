/*
 * Reports whether the active network from ConnectivityManager is connected.
 */
package com.welmenix.bocop.pension.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/** 当前是否有可用网络连接 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, or a network that is still connecting
		// all give false.
		return info != null && info.isConnected();
	}
}
