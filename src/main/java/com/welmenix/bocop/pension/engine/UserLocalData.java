/*
 * Persists login state through AppInitializer: the user id and cookie in the package-name store,
 * the user-info JSON in a store named by the user id, and the gesture password, its cleared flag,
 * the notice flag and the isSetted flag. User id, cookie and user info pass through Base64Option
 * on write and back on read, and the other values are stored as given. cleardata and
 * clearUserIdAndCookie remove entries but leave the password and flags in place.
 */
package com.welmenix.bocop.pension.engine;

import android.content.Context;
import android.text.TextUtils;

import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.bean.user.UserInfoResponse;
import com.welmenix.bocop.pension.utils.Base64Option;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.storage.AppInitializer;
import com.google.gson.Gson;

public class UserLocalData {
	/** 用户信息 */
	private static final String KEY_USERN_INFO = "user_info";
	/** 用户ID */
	private static final String KEY_USERN_ID = "user_id";
	/** 用户Cookie */
	private static final String KEY_COOKIE = "cookie";
	/** 手势密码 */
	private static final String KEY_GUSTUREPASSWORD = "gusturePassword";
	/** 清除密码状态 */
	private static final String KEY_CLEARED = "cleared";

	/**
	 * 是否要通知
	 */
	private static final String NOTICE_STATUS = "notice_status";

	// Gson
	private static final Gson GSON = new Gson();
	
	private static final String ISSETTED = "isSetted";

	public static void saveUserInfo(String userId, String userInfoJson) {
		if (userInfoJson == null)
			return;

		AppInitializer.remove(userId, KEY_USERN_INFO);
		// GSON.toJson on a String produces a quoted JSON string literal with escaped inner quotes,
		// so {"a":1} is stored as "{\"a\":1}" before encoding.
		String baseInfoJson = Base64Option.encodeBase64Data(GSON.toJson(userInfoJson));
		AppInitializer.put(userId, KEY_USERN_INFO, baseInfoJson);
	}

	public static UserInfoResponse getUserInfo() {
		String userId = getUserId();
		return getUserInfo(userId);
	}

	public static UserInfoResponse getUserInfo(String userId) {
		String baseInfoJson = AppInitializer.getString(userId, KEY_USERN_INFO);
		if (!TextUtils.isEmpty(baseInfoJson)) {
			try {
				baseInfoJson = Base64Option.decodeBase64Data(baseInfoJson);
				// Unwraps what saveUserInfo produced: backslashes are removed, then the single
				// leading and trailing quote, leaving the original object text for Gson.
				baseInfoJson = baseInfoJson.replace("\\", "");
				if (baseInfoJson.startsWith("\"")) {
					baseInfoJson = baseInfoJson.replaceFirst("\"", "");
				}
				if (baseInfoJson.endsWith("\"")) {
					baseInfoJson = baseInfoJson.substring(0, baseInfoJson.length() - 1);
				}
				baseInfoJson = baseInfoJson.replace("\\", "");
				return GSON.fromJson(baseInfoJson, UserInfoResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void saveUserId(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			// Empty ids are ignored, so an existing id is kept rather than cleared.
			AppInitializer.remove(IApplication.getInstance().getPackageName(), KEY_USERN_ID);
			userId = Base64Option.encodeBase64Data(userId);
			AppInitializer.put(IApplication.getInstance().getPackageName(), KEY_USERN_ID, userId);
		}
	}

	public static String getUserId() {
		String userId = "";
		// Any exception from the read or decode is caught and yields "" instead of propagating.
		try {
			userId = AppInitializer.getString(IApplication.getInstance().getPackageName(), KEY_USERN_ID);
			userId = Base64Option.decodeBase64Data(userId);
		} catch (Exception e) {
			e.printStackTrace();
			userId = "";
		}
		return userId;
	}

	public static void saveCookie(String userId, String cookie) {
		// The cookie is stored as one package-wide entry whatever userId is passed, and an empty
		// cookie leaves the stored one unchanged.
		if (!TextUtils.isEmpty(cookie)) {
			cookie = Base64Option.encodeBase64Data(cookie);
			AppInitializer.put(IApplication.getInstance().getPackageName(), KEY_COOKIE, cookie);
		}
	}

	public static String getCookie(String userId) {
		String cookie = "";
		try {
			cookie = AppInitializer.getString(IApplication.getInstance().getPackageName(), KEY_COOKIE);
			cookie = Base64Option.decodeBase64Data(cookie);
		} catch (Exception e) {
			e.printStackTrace();
			cookie = "";
		}
		return cookie;
	}

	public static String getPassword(Context context) {
		String password = AppInitializer.getString(IApplication.getInstance().getPackageName(), KEY_GUSTUREPASSWORD);

		LogUtil.print("getPassword");

		return password;
	}

	public static Boolean getPasswordStatus(Context context) {
		Boolean isClear = AppInitializer.getBoolean(IApplication.getInstance().getPackageName(), KEY_CLEARED);

		LogUtil.print("getPasswordStatus =- " + isClear);

		return isClear;
	}

	public static void resetPasswordStatus(Context context) {
		AppInitializer.put(IApplication.getInstance().getPackageName(), KEY_CLEARED, false);
	}

	public static void resetPassWord(Context context, String password, boolean cleared) {
		LogUtil.print("resetPassword");

		AppInitializer.put(IApplication.getInstance().getPackageName(), KEY_GUSTUREPASSWORD, password);
		// The password and the cleared flag are written together, and clearPassWork calls this
		// with "" and false.
		AppInitializer.put(IApplication.getInstance().getPackageName(), KEY_CLEARED, cleared);
	}

	public static void clearPassWork(Context context) {
		resetPassWord(context, "", false);
	}
	
	/**
	 * 清除id和cookie
	 */
	public static void clearUserIdAndCookie() {
		AppInitializer.remove(IApplication.getInstance().getPackageName(), KEY_USERN_ID);
		AppInitializer.remove(IApplication.getInstance().getPackageName(), KEY_COOKIE);
	}

	/**
	 * 清除数据 userid cookie userInfo
	 */
	public static void cleardata() {
		// User info is removed first because its store name comes from getUserId(), which reads
		// the id that the next line removes.
		AppInitializer.remove(getUserId(), KEY_USERN_INFO);
		AppInitializer.remove(IApplication.getInstance().getPackageName(), KEY_USERN_ID);
		AppInitializer.remove(IApplication.getInstance().getPackageName(), KEY_COOKIE);
	}
	
	/**
	 * 获取是否通知
	 * @return 是否通知
	 */
	public static boolean getNoticeStatus(){
		return AppInitializer.getBoolean(IApplication.getInstance().getPackageName(), NOTICE_STATUS);
	}
	
	/**
	 * 设置是否通知 
	 * @param status 是否通知
	 */
	public static void setNoticeStatus(boolean status){
		AppInitializer.put(IApplication.getInstance().getPackageName(), NOTICE_STATUS, status);
	}
	
	public static void setSetted(boolean isSetted){
		AppInitializer.put(IApplication.getInstance().getPackageName(), ISSETTED, isSetted);
	}
	
	public static boolean isSetted(){
		return AppInitializer.getBoolean(IApplication.getInstance().getPackageName(), ISSETTED);
	}
}
