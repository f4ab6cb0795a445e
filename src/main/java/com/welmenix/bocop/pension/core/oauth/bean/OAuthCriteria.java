/*
 * Plain holder for two strings, an encrypted random value and the ID of that random value; both
 * start empty rather than null.
 */
package com.welmenix.bocop.pension.core.oauth.bean;

public class OAuthCriteria {
	
	/**
	 * 加密随机数
	 */
	private String enrandom = "";
	
	/**
	 * 随机数ID
	 */
	private String randomid = "";

	public String getEnrandom() {
		return enrandom;
	}

	public void setEnrandom(String enrandom) {
		this.enrandom = enrandom;
	}

	public String getRandomid() {
		return randomid;
	}

	public void setRandomid(String randomid) {
		this.randomid = randomid;
	}
	
}
