/*
 * A two-option selector for quick or normal selling; the chosen option's text turns black and its
 * underline shows. A tap on the other option updates mType, repaints and sends a SelectEvent
 * carrying 0 or 1. The constructor paints the default type 0 without sending an event.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

/**
 * 卖出方式选择：0 快速卖出（默认），1 普通卖出
 */
public class TakeMoneySelectView extends LinearLayout {

	private TextView tv_quick;
	private TextView tv_common;
	private View view_bottom_a;
	private View view_bottom_b;
	/**
	 * 0 means tv_quick is selected and 1 means tv_common; it starts at 0.
	 */
	private int mType;
	private OnSelectChangeListener mListener;

	public TakeMoneySelectView(Context context) {
		this(context, null);
	}

	public TakeMoneySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_take_money_select, this);
		tv_quick = (TextView) findViewById(R.id.tv_quick);
		tv_common = (TextView) findViewById(R.id.tv_common);
		view_bottom_a = findViewById(R.id.view_bottom_a);
		view_bottom_b = findViewById(R.id.view_bottom_b);
		tv_quick.setText(R.string.fast_pay_out);
		tv_common.setText(R.string.ordinary_pay_out);
		tv_quick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(0);
			}
		});
		tv_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(1);
			}
		});
		refresh();
	}

	private void select(int type) {
		// Tapping the option that is already selected sends no event.
		if (type == mType) {
			return;
		}
		mType = type;
		refresh();
		if (mListener != null) {
			mListener.onSelectChange(new SelectEvent(type));
		}
	}

	private void refresh() {
		int checked = getResources().getColor(R.color.black);
		int normal = getResources().getColor(R.color.gray);
		tv_quick.setTextColor(mType == 0 ? checked : normal);
		tv_common.setTextColor(mType == 1 ? checked : normal);
		// INVISIBLE rather than GONE keeps the underline's space, so the layout does not shift
		// when the selection changes.
		view_bottom_a.setVisibility(mType == 0 ? View.VISIBLE : View.INVISIBLE);
		view_bottom_b.setVisibility(mType == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnSelectChangeListener(OnSelectChangeListener listener) {
		mListener = listener;
	}

	public interface OnSelectChangeListener {
		void onSelectChange(SelectEvent selectEvent);
	}

	/**
	 * Carries the newly selected type, 0 or 1.
	 */
	public static class SelectEvent {
		private final int type;

		public SelectEvent(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
