/*
 * Reads and writes two boolean settings through AppInitializer. The push-notification flag is kept
 * in a store named by the AccessTokenKeeper user id, so each user has their own, and the
 * user-guide-read flag is kept in the package-name store and shared by all users.
 */
package com.welmenix.bocop.pension.engine;

import android.content.Context;
import android.text.TextUtils;

import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.dratania.ofa.storage.AppInitializer;

public class UserConfig {
	public static final String KEY_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

	public static boolean getIsPushNotification(Context context) {
		String userId = AccessTokenKeeper.getUserid();
		// With no logged-in user id the flag reads as false, and setIsPushNotification likewise
		// writes nothing.
		if (TextUtils.isEmpty(userId)) {
			return false;
		}
		return AppInitializer.getBoolean(userId, KEY_PUSH_NOTIFICATION);
	}

	public static void setIsPushNotification(Context context, boolean isPush) {
		String userId = AccessTokenKeeper.getUserid();
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		AppInitializer.put(userId, KEY_PUSH_NOTIFICATION, isPush);
	}

	public static final String KEY_IS_READ_USER_GUIDE = "IS_READ_USER_GUIDE";

	public static boolean isReadUserGuide(Context context) {
		return AppInitializer.getBoolean(IApplication.getInstance().getPackageName(), KEY_IS_READ_USER_GUIDE);
	}

	public static void setAlreadyReadUserGuide(Context context) {
		AppInitializer.put(IApplication.getInstance().getPackageName(), KEY_IS_READ_USER_GUIDE, true);
	}
}
