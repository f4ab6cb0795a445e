/*
 * Converts dp to pixels by multiplying by density, and sp to pixels by multiplying by
 * scaledDensity.
 */
package com.dratania.ofa.utils;

import android.content.Context;

/**
 * 尺寸换算（不做四舍五入，调用方取整时截断）
 */
public class DisplayUtil {

	/**
	 * For example, 10.5 dp at density 1.5 gives 15.75, which an int cast turns into 15.
	 */
	public static float dip2px(Context context, float dipValue) {
		return dipValue * context.getResources().getDisplayMetrics().density;
	}

	public static float sp2px(Context context, float spValue) {
		return spValue * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
