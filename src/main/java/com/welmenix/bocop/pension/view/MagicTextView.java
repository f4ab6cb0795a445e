/*
 * Animates a number counting up from 0 in 20 steps 40 ms apart, using a Handler bound to the
 * looper of the thread that builds the view. Step k shows value × k / 20 through the current
 * DecimalFormat, and the last step shows the exact target. For value 100 that is "5.00", "10.00",
 * … "95.00", then "100.00" after about 800 ms.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从0增长到目标值的TextView，最后一帧显示目标值本身
 */
public class MagicTextView extends TextView {

	private static final int FRAMES = 20;
	private static final long FRAME_TIME = 40;

	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
	private double mValue;
	private int mFrame;
	private final Handler mHandler = new Handler();

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			// mValue and mDecimalFormat are read on each step, so changing them mid-run affects
			// the later frames.
			mFrame++;
			if (mFrame >= FRAMES) {
				setText(mDecimalFormat.format(mValue));
			} else {
				setText(mDecimalFormat.format(mValue * mFrame / FRAMES));
				mHandler.postDelayed(this, FRAME_TIME);
			}
		}
	};

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDecimalFormat(DecimalFormat decimalFormat) {
		mDecimalFormat = decimalFormat;
	}

	public void setValue(double value) {
		mValue = value;
	}

	public void start() {
		// Removing the queued step first keeps a restart from running two chains at once; setValue
		// should come before start.
		mHandler.removeCallbacks(mStep);
		mFrame = 0;
		setText(mDecimalFormat.format(0));
		mHandler.postDelayed(mStep, FRAME_TIME);
	}
}
