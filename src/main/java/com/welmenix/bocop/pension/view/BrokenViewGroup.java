/*
 * Wraps the line chart with title, value, date and axis labels, all filled from a BrokenAdapter.
 * setAdapter only stores the adapter. notifyDataSetChanged reads seven values, passes them to the
 * chart and then refreshes the labels, so it must be called after setting or changing data.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.utils.DateUtils;

import java.text.DecimalFormat;

public class BrokenViewGroup extends LinearLayout {
	private BrokenView bv;

	private TextView tv_title;
	private TextView tv_data;
	private TextView tv_time;
	private TextView tv_max;
	private TextView tv_half;
	private TextView tv_start_time;
	private TextView tv_end_time;

	private BrokenAdapter mAdapter;
	private int size = 7;
	private double mMaxValue;
	/**
	 * Position of the date shown in tv_time; it starts at the last of the seven positions.
	 */
	private int current = size - 1;
	private double mHalf;
	private DecimalFormat mFormat = new DecimalFormat("0.00");

	public BrokenViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_broken_view_group, this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_max = (TextView) findViewById(R.id.tv_max);
		tv_half = (TextView) findViewById(R.id.tv_half);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		bv = (BrokenView) findViewById(R.id.bv);
	}

	public void setAdapter(BrokenAdapter adapter) {
		mAdapter = adapter;
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			double[] points = new double[size];
			double max = 0;
			for (int i = 0; i < size; i++) {
				try {
					// Adapter position 0 goes to the last, rightmost point. Text that fails to
					// parse, including null, becomes 0. For example, data "7","6",…,"1" gives
					// points 1 to 7, max 7 and half 3.5, shown as "3.50".
					points[i] = Double.valueOf(mAdapter.getData(size - 1 - i));
				} catch (Exception e) {
					points[i] = 0;
				}
				if (max < points[i]) {
					max = points[i];
				}
			}
			mMaxValue = max;
			mHalf = mMaxValue / 2f;
			bv.setPoints(points);
			// A null format from the adapter keeps the current one, which is two decimals by
			// default.
			if (mAdapter.getDecimalFormat() != null) {
				mFormat = mAdapter.getDecimalFormat();
			}
			changeView();
		}
	}

	private void changeView() {
		if (mAdapter != null) {
			tv_title.setText(mAdapter.getTitle());
			tv_data.setText(mAdapter.getMainData());
			tv_time.setText(mAdapter.getDate(current));
			tv_max.setText(mFormat.format(mMaxValue));
			tv_half.setText(mFormat.format(mHalf));
			String start = mAdapter.getDate(size - 1);
			String end = mAdapter.getDate(0);
			// When the oldest date is missing, the start label is derived from the newest date via
			// DateUtils.
			if (TextUtils.isEmpty(start)) {
				start = DateUtils.getSevenDayBeforeDateStr(getContext(), end);
			}
			tv_start_time.setText(start);
			tv_end_time.setText(end);
		}
	}

	/**
	 * Positions run 0 to 6, with 0 drawn at the chart's right end and its date used as the end
	 * label.
	 */
	public interface BrokenAdapter {
		/**
		 * title
		 */
		String getTitle();

		/**
		 * 显示在main的数据
		 */
		String getMainData();

		/**
		 * 数据格式化类
		 * 
		 * @return 为null时，使用默认格式
		 */
		DecimalFormat getDecimalFormat();

		/**
		 * 
		 * @param position
		 * @return 具体数据
		 */
		String getData(int position);

		/**
		 * 
		 * @param position
		 * @return 具体数据显示
		 */
		String getDate(int position);
	}
}
