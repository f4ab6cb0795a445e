/*
 * Read-only pair of a server random value and its id, both strings, with no setters here.
 */
package com.welmenix.bocop.pension.core.oauth.bean;

/**
 * 服务端随机数
 */
public class RandomResponse {

	private String random;
	private String randomid;

	public String getRandom() {
		return random;
	}

	public String getRandomid() {
		return randomid;
	}
}
