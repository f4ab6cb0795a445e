/*
 * Finishes the BocopActivity it was built with when a matching broadcast arrives, logging the
 * class name first; any exception from either call is discarded.
 */
package com.dratania.ofa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratania.ofa.log.LogUtil;

class FinishReceiver extends BroadcastReceiver {
	final BocopActivity activity;

	FinishReceiver(BocopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtil.debug(activity.getClass().getSimpleName() + " finish");
			activity.finish();
		} catch (Exception e) {
		}
	}
}
