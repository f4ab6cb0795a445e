/*
 * Click listener that passes a click on to doOnClick only when more than interval milliseconds
 * have passed since the last click it accepted.
 */
package com.dratania.ofa.ui;

import android.view.View;

/**
 * 防抖点击监听器，抽象类，可以作为View的OnClickListener
 * 默认1秒内只响应第一次点击事件，需要实现doOnClick方法
 * 
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	/**
	 * Starts at 0, so the first click always passes.
	 */
	private long lastClickTime;
	/**
	 * 时间间隔，默认为1秒，即两次点击时间间隔大于这个值就响应
	 */
	private int interval;

	/**
	 * 默认构造函数，间隔为1000毫秒
	 */
	public DebouncedClickListener() {
		this(1000);
	}

	/**
	 * 构造函数
	 * 
	 * @param interval
	 *            两次点击的时间间隔
	 */
	public DebouncedClickListener(int interval) {
		setInterval(interval);
	}

	@Override
	public void onClick(View v) {
		final long currentTime = System.currentTimeMillis();
		// Rejected clicks do not move lastClickTime. With 1000 ms, a click at 5000 runs, one at
		// 5800 is dropped (800 is not above 1000) and one at 6001 runs (1001).
		if (currentTime - lastClickTime > interval) {
			doOnClick(v);
			lastClickTime = currentTime;
		}
	}

	/**
	 * 点击事件的真正处理方法
	 * 
	 * @param v
	 *            被点击的View
	 */
	public abstract void doOnClick(View v);

	/**
	 * 设置两次点击的时间间隔
	 * 
	 * @param interval
	 *            两次点击的时间间隔
	 */
	public void setInterval(int interval) {
		// Zero is accepted and then drops only a second click within the same millisecond.
		if (interval < 0) {
			throw new IllegalArgumentException(
					"The interval time must be more than 0 !");
		}
		this.interval = interval;
	}
}
