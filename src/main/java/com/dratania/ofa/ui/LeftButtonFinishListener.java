/*
 * Closes the titlebar's host Activity when the left button is clicked; TitlebarView installs it
 * only when its context is an Activity.
 */
package com.dratania.ofa.ui;

import android.app.Activity;
import android.view.View;

class LeftButtonFinishListener implements View.OnClickListener {
	final TitlebarView titlebar;
	LeftButtonFinishListener(TitlebarView titlebar) {
		this.titlebar = titlebar;
	}
	@Override
	public void onClick(View v) {
		((Activity)(titlebar.context)).finish();
	}
}
