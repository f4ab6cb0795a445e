/*
 * Builds the public request header maps. genPublicAsrHeader is used by OAuthService for the
 * random-number, login and logout calls, and it reads the user id and cookie from
 * AccessTokenKeeper. genPublicSqpHeader reads the shared OAuthService token instead.
 */
package com.welmenix.bocop.pension.core.oauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.common.Constants;
import com.dratania.ofa.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BaseService
{
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");

	public static Map<String, String> genPublicAsrHeader(Context mContext)
	{
		String cookie = AccessTokenKeeper.getCookie();
		String userId = AccessTokenKeeper.getUserid();
		Date mDate = new Date(System.currentTimeMillis());
		// Date and time come from the same Date object, so trandt (yyyyMMdd) and trantm (HHmmss)
		// describe one instant.
		String date = format.format(mDate);
		String time = formatTime.format(mDate);
		// A random UUID with its dashes removed gives a 32-character hex transSeqNo that is new
		// for each request.
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		Map<String, String> map = new LinkedHashMap<String, String>();

		map.put("clentid", Constants.client_key);
		// A null or empty user id is sent as an empty value, so the userid key is always present.
		map.put("userid", StringUtil.isNullOrEmpty(userId) ? "" : userId);
		map.put("chnflg", "1");
		map.put("trandt", date);
		map.put("trantm", time);
		map.put("transSeqNo", uuid);

		// The cookie key is added only when a cookie has been stored, so the first login request
		// goes out without one.
		if (!StringUtil.isNullOrEmpty(cookie))
		{
			map.put("cookie", cookie);
		}
		return map;
	}

	/**
	 * 公共Header
	 * 
	 * @param mContext
	 * @return
	 */
	public static Map<String, String> genPublicSqpHeader(final Context mContext)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		// getOAuthToken creates an empty token when none exists, so token is not null here, though
		// its user id may be empty.
		Oauth2AccessToken token = OAuthService.getOAuthToken();
		String userId = token.getUserId();

		map.put("userId", TextUtils.isEmpty(userId) ? mContext.getString(R.string.more_default_user_name) : userId);
		map.put("channel", mContext.getString(R.string.platform));
		map.put("version", AppUtil.getVersionName(mContext));
		return map;
	}
}
