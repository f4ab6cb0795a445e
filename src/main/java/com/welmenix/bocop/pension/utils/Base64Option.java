/*
 * Round-trips text through Base64 using UTF-8 bytes and the same NO_WRAP flag on both sides, so
 * the encoded data carries no line breaks and decodes back to the original string.
 */
package com.welmenix.bocop.pension.utils;

import java.nio.charset.Charset;

import android.util.Base64;

/**
 * 本地保存数据的 Base64 编解码（UTF-8，不换行）；null 或 "" 得 ""
 */
public class Base64Option {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String encodeBase64Data(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		return Base64.encodeToString(data.getBytes(UTF_8), Base64.NO_WRAP);
	}

	public static String decodeBase64Data(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		// android.util.Base64.decode throws IllegalArgumentException on malformed input, and this
		// method lets that exception propagate.
		return new String(Base64.decode(data, Base64.NO_WRAP), UTF_8);
	}
}
