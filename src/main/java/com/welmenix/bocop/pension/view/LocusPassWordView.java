/*
 * Draws a 3x3 pattern lock and turns each finished stroke into a comma-separated list of cell
 * indices for listeners. Touch events add the cells whose hit circle the finger enters, and onDraw
 * paints the lines and cell images from that selection. On release, onPatternDone picks a callback
 * by the first/second/third flags and clears the drawing 500 ms later. Cell geometry comes from
 * onSizeChanged; the flags are set only by the caller and never changed by the view.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.engine.UserLocalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码View。点按行排列编号0-8，结果为"i,j,k"形式；少于4个点时结果为
 * R.string.setPasswordistooshortinputagain 的文字，并交给OnCompareListener。
 * 模式：first 验证原手势（onCompare），second 第一次输入新手势（onCheck），third 再次输入新手势（onComplete）。
 */
public class LocusPassWordView extends View {

	private static final int MIN_LENGTH = 4;
	private static final long CLEAR_DELAY = 500;

	/**
	 * Cell centers; cell i sits in column i % 3 and row i / 3.
	 */
	private final float[] mCenterX = new float[9];
	private final float[] mCenterY = new float[9];
	private float mRadius;
	/**
	 * Cell indices in the order they were touched, each at most once.
	 */
	private final List<Integer> mSelected = new ArrayList<Integer>();
	private float mMoveX;
	private float mMoveY;
	private boolean mDrawing;
	private boolean mError;

	private boolean first = true;
	private boolean second;
	private boolean third;
	/**
	 * Pattern captured in second mode and passed back as the first argument of onComplete.
	 */
	private String mFirstPassword;

	private OnCompareListener mOnCompareListener;
	private onCheckListener mOnCheckListener;
	private OnCompleteListener mOnCompleteListener;

	private final Drawable mRoundOriginal;
	private final Drawable mRoundClick;
	private final Drawable mRoundError;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable mClearTask = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoundOriginal = getResources().getDrawable(R.drawable.locus_round_original);
		mRoundClick = getResources().getDrawable(R.drawable.locus_round_click);
		mRoundError = getResources().getDrawable(R.drawable.locus_round_click_error);
		mLinePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a centered square of side min(w, h). For example, w=300 and h=450 give
		// cell=100, left=0 and top=75, so cell 4 is at (150, 225) with hit radius 33.3 and line
		// width 8.33.
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			mCenterX[i] = left + cell * (i % 3) + cell / 2;
			mCenterY[i] = top + cell * (i / 3) + cell / 2;
		}
		// The radius cell/3 is less than half the spacing between centers, so hit circles never
		// overlap and a point hits at most one cell.
		mRadius = cell / 3;
		mLinePaint.setStrokeWidth(cell / 12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Lines are drawn before the circles so the circle images cover the line ends.
		mLinePaint.setColor(mError ? Color.RED : 0xFF3A8EE6);
		for (int i = 1; i < mSelected.size(); i++) {
			int a = mSelected.get(i - 1);
			int b = mSelected.get(i);
			canvas.drawLine(mCenterX[a], mCenterY[a], mCenterX[b], mCenterY[b], mLinePaint);
		}
		if (mDrawing && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(mCenterX[last], mCenterY[last], mMoveX, mMoveY, mLinePaint);
		}
		for (int i = 0; i < 9; i++) {
			// Selected cells show the error image after a too-short stroke and the clicked image
			// otherwise.
			Drawable d = !mSelected.contains(i) ? mRoundOriginal : (mError ? mRoundError : mRoundClick);
			d.setBounds((int) (mCenterX[i] - mRadius), (int) (mCenterY[i] - mRadius), (int) (mCenterX[i] + mRadius),
					(int) (mCenterY[i] + mRadius));
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mMoveX = event.getX();
		mMoveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke cancels the previous stroke's pending clear so it cannot wipe this one
			// midway.
			removeCallbacks(mClearTask);
			mSelected.clear();
			mError = false;
			mDrawing = true;
			if (getParent() != null) {
				// Stops parent views such as scrolling containers from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			addCellAt(mMoveX, mMoveY);
			break;
		case MotionEvent.ACTION_MOVE:
			addCellAt(mMoveX, mMoveY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDrawing = false;
			onPatternDone();
			break;
		}
		invalidate();
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	private void addCellAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - mCenterX[i];
			float dy = y - mCenterY[i];
			// A cell counts only when a touch sample lands inside its circle; a cell crossed
			// between two samples is not filled in.
			if (dx * dx + dy * dy <= mRadius * mRadius && !mSelected.contains(i)) {
				mSelected.add(i);
			}
		}
	}

	private void onPatternDone() {
		// A stroke that hit no cell calls no listener and schedules no clear.
		if (mSelected.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mSelected.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(mSelected.get(i));
		}
		String password = sb.toString();
		// For example, cells 0,1,2 give "0,1,2", which is too short: the drawing turns red and
		// onCompare receives the message text instead of the pattern.
		if (mSelected.size() < MIN_LENGTH) {
			mError = true;
			if (mOnCompareListener != null) {
				mOnCompareListener.onCompare(getContext().getString(R.string.setPasswordistooshortinputagain));
			}
		} else if (first || (!second && !third)) {
			// first defaults to true and takes precedence, so second or third mode needs
			// setFirst(false) first; with all flags false this branch also runs.
			if (mOnCompareListener != null) {
				mOnCompareListener.onCompare(password);
			}
		} else if (second) {
			mFirstPassword = password;
			if (mOnCheckListener != null) {
				mOnCheckListener.onCheck(password);
			}
		} else {
			// Reached when first and second are false; mFirstPassword is null if this view
			// captured no second-mode stroke.
			if (mOnCompleteListener != null) {
				mOnCompleteListener.onComplete(mFirstPassword, password);
			}
		}
		// Every non-empty stroke, valid or not, stays visible for 500 ms and is then cleared.
		postDelayed(mClearTask, CLEAR_DELAY);
	}

	/** 与本地保存的手势密码比较 */
	public boolean verifyPassword(String password) {
		// Compares with whatever UserLocalData.getPassword returns for this context; a null
		// argument gives false.
		return password != null && password.equals(UserLocalData.getPassword(getContext()));
	}

	/** 清除当前绘制的手势 */
	public void clearPassword() {
		// Also cancels a scheduled clear so it cannot fire later during a new stroke.
		removeCallbacks(mClearTask);
		mSelected.clear();
		mError = false;
		mDrawing = false;
		invalidate();
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setSecond(boolean second) {
		this.second = second;
	}

	public void setThird(boolean third) {
		this.third = third;
	}

	public void setOnCompareListener(OnCompareListener listener) {
		mOnCompareListener = listener;
	}

	public void setOnCheckListener(onCheckListener listener) {
		mOnCheckListener = listener;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mOnCompleteListener = listener;
	}

	/** 验证原手势，或手势过短 */
	public interface OnCompareListener {
		void onCompare(String password);
	}

	/** 第一次输入新手势 */
	public interface onCheckListener {
		void onCheck(String password);
	}

	/** 两次输入新手势完成 */
	public interface OnCompleteListener {
		void onComplete(String password1, String password2);
	}
}
