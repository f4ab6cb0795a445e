package com.welmenix.bocop.pension.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 本地保存数据的 Base64 编解码（UTF-8，不换行）；null 或 "" 得 ""
 */
public class Base64Option {

	public static String encodeBase64Data(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
	}

	public static String decodeBase64Data(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
	}
}
