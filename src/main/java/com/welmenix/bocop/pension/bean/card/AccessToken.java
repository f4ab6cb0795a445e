/*
 * Response carrying the access_token used by the card-binding page. getAccessToken returns the raw
 * string unchanged.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 绑卡页面用的 accessToken
 */
public class AccessToken extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String access_token;

	public String getAccessToken() {
		return access_token;
	}
}
