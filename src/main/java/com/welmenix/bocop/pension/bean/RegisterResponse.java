/*
 * Token data returned by the registration page. Every field except cookie is read-only here, and
 * cookie is filled in afterwards through its setter.
 */
package com.welmenix.bocop.pension.bean;

/**
 * 注册页面返回的令牌信息；cookie 由 token 换 cookie 后设置
 */
public class RegisterResponse {

	private String userid;
	private String access_token;
	private String refresh_token;
	/**
	 * expires_in is kept as a string, not as a number.
	 */
	private String expires_in;
	private String welcome;
	private String cookie;

	public String getUserid() {
		return userid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public String getWelcome() {
		return welcome;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
