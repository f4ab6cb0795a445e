/*
 * Empty implementations of all three ViewPager.OnPageChangeListener callbacks. A subclass
 * overrides only the ones it needs, and the rest do nothing.
 */
package com.dratania.ofa.ui;

import android.support.v4.view.ViewPager;

/**
 * 空实现的OnPageChangeListener，子类只需覆盖用到的方法
 */
public abstract class BaseOnPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
