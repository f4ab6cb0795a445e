/*
 * EditText for card numbers whose value is read back with every whitespace character removed, e.g.
 * "1234 5678 9012" gives "123456789012".
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 卡号输入框
 */
public class CardnoEditText extends EditText {

	public CardnoEditText(Context context) {
		super(context);
	}

	public CardnoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 去掉空格后的卡号 */
	public String getCardno() {
		return getText().toString().replaceAll("\\s", "");
	}
}
