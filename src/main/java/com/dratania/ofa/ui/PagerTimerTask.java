/*
 * Timer task that advances the pager's index with wrap-around and hands the actual page switch to
 * the pager's handler.
 */
package com.dratania.ofa.ui;

import java.util.TimerTask;

class PagerTimerTask extends TimerTask {
	final AutoViewPager pager;
	PagerTimerTask(AutoViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public void run() {
		// Example with 3 pages: index 2 becomes (2+1)%3 = 0. A count of 0 makes the modulo throw
		// ArithmeticException.
		pager.currentItem = (pager.currentItem + 1) % pager.mAdapter.getCount();
		pager.handler.post(new SwitchRunnable(this));
	}
}
