/*
 * A ViewPager that advances on a timer. setAdapter restarts a daemon Timer whose PagerTimerTask
 * receives this pager every PERIOD milliseconds, and a PagerTouchListener built with this pager
 * handles touches. Its own page-change and touch listeners stay registered with the superclass,
 * while the public setters only store the caller's listener in a field, so currentItem tracks the
 * selected page whatever the caller installs. The timer stops on detach, on setAdapter and when
 * autoSwitch is turned off.
 */
package com.dratania.ofa.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * 自动轮播的ViewPager：设置adapter后每隔PERIOD毫秒切到下一页，拖动时暂停。
 */
public class AutoViewPager extends ViewPager {

	private static final long PERIOD = 5000;

	/**
	 * currentItem mirrors the last selected position and is reset to 0 by setAdapter. The handler
	 * is bound to the looper of the thread that constructs the view.
	 */
	int currentItem;
	PagerAdapter mAdapter;
	Handler handler = new Handler();
	boolean autoSwitch = true;
	View.OnTouchListener mOnTouchListenerBase;

	/**
	 * Non-null only while a schedule is running. stopTimer cancels it and clears it.
	 */
	private Timer mTimer;
	private OnPageChangeListener mOnPageChangeListener;

	/** 记下当前页，再转给外部的监听器 */
	private final OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	};

	public AutoViewPager(Context context) {
		super(context);
		init();
	}

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs after the field initializers, so mPageChangeListener already exists here. The calls go
	 * to super because the overridden setters below only store the listener.
	 */
	private void init() {
		super.setOnTouchListener(new PagerTouchListener(this));
		super.setOnPageChangeListener(mPageChangeListener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Stopping first means no tick from the old schedule runs against the new adapter. The
		// timer restarts only if the new adapter has pages.
		stopTimer();
		mAdapter = adapter;
		currentItem = 0;
		super.setAdapter(adapter);
		startTimer();
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		mOnTouchListenerBase = listener;
	}

	public void setAutoSwitch(boolean autoSwitch) {
		this.autoSwitch = autoSwitch;
		if (autoSwitch) {
			startTimer();
		} else {
			stopTimer();
		}
	}

	/**
	 * Always cancels any running schedule first, so repeated calls never leave two timers. It
	 * returns without scheduling when autoSwitch is off, there is no adapter, or the adapter has
	 * zero pages. With PERIOD at 5000 the first tick comes 5 s after the call and then every 5 s,
	 * on a daemon thread.
	 */
	public void startTimer() {
		stopTimer();
		if (!autoSwitch || mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mTimer = new Timer(true);
		mTimer.schedule(new PagerTimerTask(this), PERIOD, PERIOD);
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}
}
