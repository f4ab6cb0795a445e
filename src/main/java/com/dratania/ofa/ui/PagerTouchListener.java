package com.dratania.ofa.ui;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
	final AutoViewPager pager;
	PagerTouchListener(AutoViewPager pager) {
		this.pager = pager;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		// With autoSwitch off, events are not forwarded and false is returned. While on, dragging
		// pauses the timer and lifting the finger, or a parent taking the drag (cancel), restarts it.
		if (pager.autoSwitch) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				pager.stopTimer();
			}
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				pager.startTimer();
			}
			if (pager.mOnTouchListenerBase != null) {
				flag = pager.mOnTouchListenerBase.onTouch(v, event);
			}
		}
		return flag;
	}
}
