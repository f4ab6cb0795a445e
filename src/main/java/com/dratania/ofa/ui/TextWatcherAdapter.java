/*
 * Empty implementations of all three TextWatcher callbacks. A subclass overrides only the ones it
 * needs, and the other notifications are ignored.
 */
package com.dratania.ofa.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 空实现的TextWatcher，子类只需覆盖用到的方法
 */
public abstract class TextWatcherAdapter implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
