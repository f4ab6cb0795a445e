/*
 * EditText for amounts: getMoney returns the trimmed text, and addZero rewrites a numeric entry
 * with exactly two decimals.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额输入框
 */
public class MoneyEditText extends EditText {

	public MoneyEditText(Context context) {
		super(context);
	}

	public MoneyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getMoney() {
		return getText().toString().trim();
	}

	/** 补全两位小数，如 100 → 100.00、100.5 → 100.50 */
	public void addZero() {
		String money = getMoney();
		if (money.length() == 0) {
			return;
		}
		String padded;
		try {
			// DOWN truncates extra digits: "100.567" becomes "100.56", not "100.57".
			padded = new BigDecimal(money).setScale(2, RoundingMode.DOWN).toPlainString();
		} catch (NumberFormatException e) {
			return;
		}
		// The check is against the untrimmed text, so " 100.00" is rewritten; an equal value is
		// left alone so the cursor and text watchers are not disturbed.
		if (!padded.equals(getText().toString())) {
			setText(padded);
			setSelection(padded.length());
		}
	}
}
