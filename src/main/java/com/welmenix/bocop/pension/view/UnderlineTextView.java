/*
 * A TextView that underlines its text by adding the underline flag to its paint at construction.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带下划线的文字按钮
 */
public class UnderlineTextView extends TextView {

	public UnderlineTextView(Context context) {
		this(context, null);
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The OR keeps the paint's existing flags and adds only the underline.
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
}
