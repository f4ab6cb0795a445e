/*
 * Shows a loading dialog with a frame-animation icon and a text label. The animation runs only
 * while the dialog is shown: show starts it and dismiss stops it. A tap on the content dismisses
 * the dialog unless setCancelable(false) was called. setTitle fills the label instead of a window
 * title.
 */
package com.welmenix.bocop.pension.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

/**
 * 加载dialog
 * 
 */
public class BocopLoadingDialog extends Dialog {

	protected static final int CHANGE_TITLE_WHAT = 1;
	protected static final int CHNAGE_TITLE_DELAYMILLIS = 300;
	protected static final int MAX_SUFFIX_NUMBER = 3;
	protected static final char SUFFIX = '.';

	private TextView tv;
	private ImageView iv_icon;
	/**
	 * Mirrors the flag passed to setCancelable so the content tap listener can honor it; the
	 * default allows tap-to-dismiss.
	 */
	boolean cancelable = true;
	private AnimationDrawable animationDrawable;

	public BocopLoadingDialog(Context context) {
		super(context, R.style.Dialog_bocop);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.dialog_bocop_loading, null);
		setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelable) {
					dismiss();
				}
			}
		});
		tv = (TextView) findViewById(R.id.tv);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_icon.setImageResource(R.anim.loading_anim);
		// The cast requires loading_anim to inflate as an AnimationDrawable, which show and
		// dismiss then start and stop.
		animationDrawable = (AnimationDrawable) iv_icon.getDrawable();
		getWindow().setWindowAnimations(R.style.Animation_Alpha);
	}

	@Override
	public void show() {
		if (getContext() != null) {
			animationDrawable.start();
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if (getContext() != null) {
			animationDrawable.stop();
			super.dismiss();
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		cancelable = flag;
		super.setCancelable(flag);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}
}
