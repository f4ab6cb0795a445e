package com.dratania.ofa.f;

import android.content.Context;

import com.dratania.ofa.utils.DisplayUtil;

/**
 * 尺寸换算（混淆名）：c = sp2px
 */
public class a {

	public static float c(Context context, float spValue) {
		return DisplayUtil.sp2px(context, spValue);
	}
}
