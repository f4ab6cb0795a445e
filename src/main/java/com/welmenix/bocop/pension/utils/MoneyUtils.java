/*
 * Money string helpers built on BigDecimal and MyTextUtils.parseDouble, giving two-decimal HALF_UP
 * output in plain notation rather than exponent form.
 */
package com.welmenix.bocop.pension.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

	/** 按数值比较两个金额，null 或不是数字的按 0 */
	public static int compareTo(String a, String b) {
		return Double.compare(MyTextUtils.parseDouble(a), MyTextUtils.parseDouble(b));
	}

	/** 金额保留2位小数，null 或不是数字的得 "0.00" */
	public static String formatMoney(String money) {
		try {
			// Catching RuntimeException covers NullPointerException from null and
			// NumberFormatException from bad text; "2.345" gives "2.35".
			return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return "0.00";
		}
	}

	public static String formatMoney(double money) {
		// BigDecimal.valueOf goes through Double.toString, so 1.005 stays 1.005 and rounds to
		// "1.01" rather than seeing 1.00499… and giving "1.00".
		return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 去掉多余的前导零，如 "0000300.10" 得 "300.10"；不是数字的原样返回 */
	public static String conversePoint(String money) {
		try {
			// The scale is kept, so trailing zeros stay: "-007.50" gives "-7.50".
			return new BigDecimal(money.trim()).toPlainString();
		} catch (RuntimeException e) {
			return money;
		}
	}
}
