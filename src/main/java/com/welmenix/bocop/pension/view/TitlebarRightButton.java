/*
 * An ImageButton with no behaviour of its own, used as a distinct type in layouts.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 标题栏右侧按钮（刷新）
 */
public class TitlebarRightButton extends ImageButton {

	public TitlebarRightButton(Context context) {
		super(context);
	}

	public TitlebarRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
