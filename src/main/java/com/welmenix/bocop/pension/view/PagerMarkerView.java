/*
 * Row of page dots. setCount rebuilds one ImageView per page, and refresh gives the current index
 * the focus image and every other dot the no-focus image. Every setter calls refresh, so the
 * resources, count and current page can be set in any order.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页码标记：count个圆点，当前页用focus图片，其余用noFocus图片
 */
public class PagerMarkerView extends LinearLayout {

	private int mCurrent;
	private int mFocusRes;
	private int mNoFocusRes;

	public PagerMarkerView(Context context) {
		this(context, null);
	}

	public PagerMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int count) {
		removeAllViews();
		// 4 dp on each side, so neighboring dots are 8 dp apart.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(iv, lp);
		}
		// A current index beyond the new count falls back to page 0.
		if (mCurrent >= count) {
			mCurrent = 0;
		}
		refresh();
	}

	public void setFocusResource(int resId) {
		mFocusRes = resId;
		refresh();
	}

	public void setNoFocusResource(int resId) {
		mNoFocusRes = resId;
		refresh();
	}

	public void setCurrent(int current) {
		// Not range-checked: an index outside 0..count-1 leaves every dot with the no-focus image.
		mCurrent = current;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			int res = i == mCurrent ? mFocusRes : mNoFocusRes;
			// A resource id of 0 means not set yet, and the dot keeps its previous image.
			if (res != 0) {
				((ImageView) getChildAt(i)).setImageResource(res);
			}
		}
	}
}
