/*
 * Decides whether a server version string is newer than the current one by comparing dot-separated
 * segments as integers, from left to right.
 */
package com.welmenix.bocop.pension.utils;

/**
 * 版本号比较，如 1.2.10 与 1.2.9
 */
public class CompareVer {

	/**
	 * 服务端版本比当前版本新时返回 true（逐段按数字比较，缺的段为 0）
	 */
	public static boolean compareVersion(String current, String server) {
		if (server == null) {
			return false;
		}
		String[] cur = current == null ? new String[0] : current.trim().split("\\.");
		String[] ser = server.trim().split("\\.");
		// The first unequal segment decides. For example, current "1.2.9" against server "1.2.10"
		// compares 10 > 9 and gives true, while "1.2" against "1.2.0" ends equal and gives false.
		for (int i = 0; i < Math.max(cur.length, ser.length); i++) {
			int c = i < cur.length ? toInt(cur[i]) : 0;
			int s = i < ser.length ? toInt(ser[i]) : 0;
			if (s != c) {
				return s > c;
			}
		}
		return false;
	}

	/**
	 * A segment that is not an integer, such as "beta", counts as 0.
	 */
	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
