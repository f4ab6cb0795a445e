package com.welmenix.bocop.pension.core.oauth;

import android.content.Context;

import cfca.mobile.sip.SipBox;

import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.oauth.bean.OAuthCriteria;
import com.welmenix.bocop.pension.core.oauth.bean.RandomCriteria;
import com.dratania.ofa.http.ResponseHandler;

import java.util.Map;

public class OAuthService
{
	private static Oauth2AccessToken accessToken = null;

	public OAuthService()
	{

	}

	/**
	 * 授权登录
	 * 
	 * @param context
	 * @param userId 用户名
	 * @param password 密码
	 * @param sipBox
	 * @param oauthListener
	 */
	public void authorize(Context context, String userId, String password, SipBox sipBox, OauthResponseListener oauthListener)
	{
		BocopLogin login = new BocopLogin();
		login.login(context, userId, password, sipBox, oauthListener);
	}

	public void authorizeMd5NoDialog(Context context, String userId, String password, OauthResponseListener oauthListener)
	{
		BocopLogin login = new BocopLogin();
		login.loginMd5(context, userId, password, oauthListener);
	}

	/**
	 * Returns the Oauth 2.0 access token, creating an empty one if none exists.
	 */
	public static Oauth2AccessToken getOAuthToken()
	{
		if (accessToken == null)
		{
			setOAuthToken();
		}
		return accessToken;
	}

	public static void setOAuthToken()
	{
		accessToken = new Oauth2AccessToken();
	}

	/**
	 * Removes the kept Oauth 2.0 access token.
	 * 
	 * @param context
	 */
	public void delAuthorize(Context context)
	{
		AccessTokenKeeper.clear();
	}

	/**
	 * 获取随机数
	 * 
	 * @param context
	 * @param criteria
	 * @param handler
	 */
	public static void getRandomResult(Context context, RandomCriteria criteria, ResponseHandler handler)
	{
		String url = Constants.urlGetTrdNum;
		Map<String, String> header = BaseService.genPublicAsrHeader(context);
		HttpUtil.post(context, url, header, criteria, handler);

	}

	/**
	 * 登录获取信息
	 * 
	 * @param context
	 * @param criteria
	 * @param handler
	 */
	public static void getOauthResult(Context context, String url, OAuthCriteria criteria, ResponseHandler handler)
	{
		Map<String, String> header = BaseService.genPublicAsrHeader(context);
		HttpUtil.post(context, url, header, criteria, handler);
	}

	/**
	 * 注销登录接口
	 * 
	 * @param context
	 * @param handler
	 */
	public static void logout(Context context, ResponseHandler handler)
	{
		String url = Constants.urlDelContainerReg;
		Map<String, String> header = BaseService.genPublicAsrHeader(context);
		HttpUtil.delete(context, url, header, handler);
	}
}
