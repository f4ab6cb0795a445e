/*
 * Applies the index that PagerTimerTask computed, reading it when it runs on the handler rather
 * than when it was posted.
 */
package com.dratania.ofa.ui;

class SwitchRunnable implements Runnable {
	final PagerTimerTask timerTask;
	SwitchRunnable(PagerTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	@Override
	public void run() {
		timerTask.pager.setCurrentItem(timerTask.pager.currentItem);
	}
}
