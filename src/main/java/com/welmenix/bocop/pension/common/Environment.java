package com.welmenix.bocop.pension.common;

/**
 * 服务器环境
 */
public enum Environment {
	/** 正式环境 */
	PRO,
	/** 测试环境 */
	TEST
}
