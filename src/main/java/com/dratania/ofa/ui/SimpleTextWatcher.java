package com.dratania.ofa.ui;

/**
 * 同TextWatcherAdapter
 */
public abstract class SimpleTextWatcher extends TextWatcherAdapter {
}
