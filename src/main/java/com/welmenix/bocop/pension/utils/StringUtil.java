package com.welmenix.bocop.pension.utils;

public class StringUtil {

	/** null 或 "" 时为 true */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
