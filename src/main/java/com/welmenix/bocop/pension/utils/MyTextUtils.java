/*
 * Display text helpers: fixed-decimal padding of numeric strings, the last four characters of a
 * card number, and lenient double parsing.
 */
package com.welmenix.bocop.pension.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyTextUtils {

	/**
	 * 数字字符串保留 decimals 位小数（补零或四舍五入），如 ("2.5", 4) 得 "2.5000"；
	 * null 或空得 0，不是数字的原样返回
	 */
	public static String addZero(String value, int decimals) {
		if (value == null || value.trim().length() == 0) {
			value = "0";
		}
		try {
			// HALF_UP rounding, so ("2.345", 2) gives "2.35"; a non-numeric value is returned
			// exactly as given, untrimmed.
			return new BigDecimal(value.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/** 卡号后4位 */
	public static String getCardAfterBody(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		// Card numbers of four characters or fewer are returned whole.
		return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
	}

	/** null 或不是数字时为 0 */
	public static double parseDouble(CharSequence value) {
		if (value == null) {
			return 0;
		}
		try {
			// Double.parseDouble also accepts "1e3", "NaN" and "Infinity", which return those
			// values rather than 0.
			return Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
