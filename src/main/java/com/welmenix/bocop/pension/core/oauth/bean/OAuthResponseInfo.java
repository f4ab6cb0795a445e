/*
 * Read-only login authorization result (token, expiry, user id, real-name flag, welcome text); the
 * class has no setters, so its values are filled from outside its code.
 */
package com.welmenix.bocop.pension.core.oauth.bean;

/**
 * 登录授权返回信息
 */
public class OAuthResponseInfo {

	private String access_token;
	private String expires_in;
	private String user_id;
	/** "0" 表示未实名认证 */
	private String realname;
	private String welcome;

	public String getAccess_token() {
		return access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getRealname() {
		return realname;
	}

	public String getWelcome() {
		return welcome;
	}
}
