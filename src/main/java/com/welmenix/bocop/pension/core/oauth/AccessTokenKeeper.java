/*
 * Keeps the login session: the in-memory token sits in a static field, while the user id and the
 * cookie are saved through UserLocalData, with the cookie stored under the user id. Login and
 * registration write here, and request header builders read the user id and cookie back.
 */
package com.welmenix.bocop.pension.core.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.welmenix.bocop.pension.bean.RegisterResponse;
import com.welmenix.bocop.pension.engine.UserLocalData;

public class AccessTokenKeeper
{
	private static Oauth2AccessToken oAuthToken = null;

	public static void keepAccessToken(Context context, Oauth2AccessToken token)
	{
		if (token != null)
		{
			// Stores the shared OAuthService token rather than the argument, which only supplies
			// the user id to save.
			oAuthToken = OAuthService.getOAuthToken();
			UserLocalData.saveUserId(token.getUserId());
		}
	}

	public static void clear()
	{
		// Drops only the in-memory token; the saved user id stays, so isLogin still returns true
		// afterwards.
		oAuthToken = null;
	}

	/**
	 * 读取当前保存的Oauth数据
	 */
	public static Oauth2AccessToken readAccessToken()
	{
		return oAuthToken;
	}

	/**
	 * 获取绑定的用户id
	 */
	public static String getUserid()
	{
		return UserLocalData.getUserId();
	}

	/**
	 * 判断用户是否已经登陆
	 * 
	 * @return true：已登陆
	 */
	public static boolean isLogin()
	{
		// Login state is judged by the saved user id, not by the in-memory token.
		return !TextUtils.isEmpty(UserLocalData.getUserId());
	}

	/**
	 * 获取当前登录返回的Cookie
	 */
	public static String getCookie()
	{
		// The cookie is looked up under whichever user id is currently saved.
		return UserLocalData.getCookie(getUserid());
	}

	/**
	 * 保存当前登录返回的Cookie
	 * 
	 * @param cookie
	 */
	public static void saveCookie(String cookie)
	{
		UserLocalData.saveCookie(getUserid(), cookie);
	}

	/**
	 * 注册成功后的数据保存
	 * 
	 * @param info 注册返回信息
	 */
	public static void setRegisterInfo(RegisterResponse info)
	{
		oAuthToken = new Oauth2AccessToken(info.getAccess_token(), info.getExpires_in());
		oAuthToken.setRefreshToken(info.getRefresh_token());
		oAuthToken.setUserId(info.getUserid());
		oAuthToken.setmWelcome(info.getWelcome());

		UserLocalData.saveUserId(info.getUserid());
		// Saves the cookie under the id from the response rather than through getUserid, so it
		// matches the id saved just above.
		UserLocalData.saveCookie(info.getUserid(), info.getCookie());
	}
}
