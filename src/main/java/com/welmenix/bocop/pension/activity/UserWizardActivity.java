/*
 * Shows a three-page image guide with a row of markers beneath it; the pager's page-change
 * callback moves the marker highlight to the selected page.
 */
package com.welmenix.bocop.pension.activity;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.view.ImageViewPager;
import com.welmenix.bocop.pension.view.PagerMarkerView;
import com.dratania.ofa.ui.BaseOnPageChangeListener;

public class UserWizardActivity extends BaseActivity {

	private ImageViewPager pager;
	PagerMarkerView pmv;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_wizard, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		pager = (ImageViewPager) findViewById(R.id.pager);
		pmv = (PagerMarkerView) findViewById(R.id.pmv);
		
		getTitlebarView().setTitleRes(R.string.user_wizard);
		
		pager.setImages(R.drawable.uw_1, R.drawable.uw_2, R.drawable.uw_3);
		// The marker count must match the three images given to the pager, or markers and pages
		// fall out of step.
		pmv.setCount(3);
		pmv.setFocusResource(R.drawable.user_wizard_marker_focus);
		pmv.setNoFocusResource(R.drawable.user_wizard_marker_no_focus);
		pager.setOnPageChangeListener(new BaseOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg){
                pmv.setCurrent(arg);
			}
		});
	}

}
