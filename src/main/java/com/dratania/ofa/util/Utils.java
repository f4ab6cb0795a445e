/*
 * Returns the display height in pixels from the context's current resource DisplayMetrics.
 */
package com.dratania.ofa.util;

import android.content.Context;

public class Utils {

	/**
	 * 屏幕高度像素
	 */
	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
