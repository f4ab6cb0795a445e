/*
 * Full-screen popup built from pop_income_type_select that closes when view_dismiss is tapped and
 * reports taps on the rows ll_one, ll_two and ll_three as positions 0, 1 and 2 to a single
 * OnItemClickListener. The row listener is a field initialised before the constructor body runs,
 * so it already exists when the constructor attaches it.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welmenix.bocop.pension.R;

public class IncomeTypeSelectPopupWindow extends PopupWindow {

	public static final int ANIMATION_TIME = 5000;
	private LinearLayout rootView;

	OnItemClickListener mItemClickListener;

	public IncomeTypeSelectPopupWindow(Context context) {
		super(View.inflate(context, R.layout.pop_income_type_select, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView = (LinearLayout) getContentView();
		rootView.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rootView.findViewById(R.id.ll_one).setOnClickListener(listener);
		rootView.findViewById(R.id.ll_two).setOnClickListener(listener);
		rootView.findViewById(R.id.ll_three).setOnClickListener(listener);

		// A fully transparent ColorDrawable, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.Income_Type_Select_PopupWindow); // 设置进入动画
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (null != mItemClickListener) {
				// Any id other than the three rows maps to 3; taps are dropped while no listener
				// is set.
				mItemClickListener.onItemClick(v.getId() == R.id.ll_one ? 0 : v.getId() == R.id.ll_two ? 1 : v.getId() == R.id.ll_three ? 2 : 3);
			}
		}
	};

	/**
	 * 0，1，2 为收益类型，分别为“收益明细”，“全部投资记录”，“全部交易记录”
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClickListener = listener;
	}

}
