/*
 * A two-state switch view that draws the on or off background with a thumb at the right or left
 * edge. A tap (touch up or performClick) flips the state, redraws and tells the listener;
 * setSwitchState only redraws. The size comes from the off background, so nothing is drawn until
 * setImageResIDs has been called.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并通知OnSwitchStateListener；setSwitchState只改显示，不通知。
 */
public class SlideToggle extends View {

	private Drawable mOnBg;
	private Drawable mOffBg;
	private Drawable mThumb;
	private boolean mSwitchOn;
	private OnSwitchStateListener mListener;

	public SlideToggle(Context context) {
		this(context, null);
	}

	public SlideToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/** 开启背景、关闭背景、滑块 */
	public void setImageResIDs(int onBg, int offBg, int thumb) {
		// requestLayout is needed because onMeasure takes the view's size from the off drawable.
		mOnBg = getResources().getDrawable(onBg);
		mOffBg = getResources().getDrawable(offBg);
		mThumb = getResources().getDrawable(thumb);
		requestLayout();
		invalidate();
	}

	public void setSwitchState(boolean on) {
		mSwitchOn = on;
		invalidate();
	}

	public void setOnSwitchStateListener(OnSwitchStateListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before any drawables are set, the view measures to its suggested minimum, which may be
		// zero.
		int w = mOffBg != null ? mOffBg.getIntrinsicWidth() : 0;
		int h = mOffBg != null ? mOffBg.getIntrinsicHeight() : 0;
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable bg = mSwitchOn ? mOnBg : mOffBg;
		// Also guards mThumb, because setImageResIDs sets all three drawables together.
		if (bg == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		bg.setBounds(0, 0, w, h);
		bg.draw(canvas);
		// The thumb is as wide as its drawable, or as the view's height if the drawable reports no
		// width, capped at half the view. For example, w=120 and h=40 with no intrinsic width
		// gives min(60, 40) = 40, and when on, left = 80.
		int thumbWidth = Math.min(w / 2, mThumb.getIntrinsicWidth() > 0 ? mThumb.getIntrinsicWidth() : h);
		int left = mSwitchOn ? w - thumbWidth : 0;
		mThumb.setBounds(left, 0, left + thumbWidth, h);
		mThumb.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, and only ACTION_UP toggles, so a drag that ends anywhere still
		// flips the switch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// Flipped before notifying, so the listener receives the new state.
		mSwitchOn = !mSwitchOn;
		invalidate();
		if (mListener != null) {
			mListener.onSwitch(mSwitchOn);
		}
		return super.performClick();
	}

	public interface OnSwitchStateListener {
		void onSwitch(boolean on);
	}
}
