/*
 * Mutable holder for an OAuth 2.0 access token, its expiry, a refresh token and the login user
 * fields, all kept as strings. Values arrive through the two-argument constructor or the setters,
 * and userId is the only one of them with a getter in this class.
 */
package com.welmenix.bocop.pension.core.oauth;

/**
 * Oauth 2.0 令牌
 */
public class Oauth2AccessToken
{
	private String token;
	private String expiresIn;
	private String refreshToken;
	private String userId;
	private String realname;
	private String mWelcome;

	public Oauth2AccessToken()
	{
	}

	public Oauth2AccessToken(String token, String expiresIn)
	{
		this.token = token;
		this.expiresIn = expiresIn;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setExpiresIn(String expiresIn)
	{
		this.expiresIn = expiresIn;
	}

	public void setRefreshToken(String refreshToken)
	{
		this.refreshToken = refreshToken;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setRealname(String realname)
	{
		this.realname = realname;
	}

	public void setmWelcome(String mWelcome)
	{
		this.mWelcome = mWelcome;
	}
}
