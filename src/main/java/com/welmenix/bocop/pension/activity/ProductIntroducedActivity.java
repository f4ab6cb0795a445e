/*
 * Runs a four-screen introduction: MyScrollLayout reports each page change to PagerMarkerView,
 * which moves its focus marker, and the start button opens CoverPageActivity and closes this
 * screen. Before that, init sizes the fourth screen's bottom bar to the measured height of the
 * third's.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.view.MyScrollLayout;
import com.welmenix.bocop.pension.view.PagerMarkerView;

/**
 * 产品介绍
 * 
 */
public class ProductIntroducedActivity extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_product_introduced);
	}

	private LinearLayout ll_bottom_3;
	private LinearLayout ll_bottom_4;

	private MyScrollLayout msl;
	PagerMarkerView pmv;

	@Override
	public void init() {

		// 第四屏底部高度取第三屏底部的测量高度
		ll_bottom_3 = (LinearLayout) findViewById(R.id.ll_bottom_three);
		ll_bottom_4 = (LinearLayout) findViewById(R.id.ll_bottom_four);
		RelativeLayout.LayoutParams layoutp;
		// The cast requires ll_bottom_four's parent in the layout to be a RelativeLayout.
		layoutp = (RelativeLayout.LayoutParams) ll_bottom_4.getLayoutParams();
		int heightSpec = 0;
		int widthSpec = 0;
		// An UNSPECIFIED spec with size 0 lets ll_bottom_3 report its natural height now, before
		// any layout pass has run, when getHeight would still return 0.
		heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec,
				View.MeasureSpec.UNSPECIFIED);
		widthSpec = View.MeasureSpec.makeMeasureSpec(widthSpec,
				View.MeasureSpec.UNSPECIFIED);
		ll_bottom_3.measure(widthSpec, heightSpec);
		layoutp.height = ll_bottom_3.getMeasuredHeight();
		ll_bottom_4.setLayoutParams(layoutp);

		msl = (MyScrollLayout) findViewById(R.id.msl);
		pmv = (PagerMarkerView) findViewById(R.id.pmv);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), CoverPageActivity.class));
				commonFinish();
			}
		});

		// The marker count is fixed at 4 here and is not derived from the number of screens in
		// msl.
		pmv.setCount(4);
		pmv.setFocusResource(R.drawable.user_wizard_marker_focus);
		pmv.setNoFocusResource(R.drawable.user_wizard_marker_no_focus);
		msl.SetOnViewChangeListener(new MyScrollLayout.OnViewChangeListener() {

			public void OnViewChange(int view) {
				pmv.setCurrent(view);
			}
		});
	}
}
