/*
 * Shows a layout whose resource id arrives in the intent under KEY_LAUOUT_ID, inside the title-bar
 * container, and sets the title from KEY_TITLE when it is non-empty.
 */
package com.welmenix.bocop.pension.activity;

import android.text.TextUtils;

import com.welmenix.bocop.pension.core.BaseActivity;

/**
 * 显示指定布局（公共）
 */
public class CommonShowLayoutActivity extends BaseActivity {
	public static final String KEY_TITLE = "title";
	public static final String KEY_LAUOUT_ID = "layout_id";
	private String mTitle;
	private int mLayoutId;

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.welmenix.bocop.pension.core.BaseActivity#getDataFromBefore()
	 */
	@Override
	public void getDataFromBefore() {
		mLayoutId = getIntent().getIntExtra(KEY_LAUOUT_ID, -1);
		mTitle = getIntent().getStringExtra(KEY_TITLE);
	}

	@Override
	public void setLayout() {
		// A missing id reads as -1, and then neither a content view nor a title is set.
		if(mLayoutId != -1){
			setContentView(mLayoutId, FLAG_TITLE_LINEARLAYOUT);
			if(!TextUtils.isEmpty(mTitle)){
				getTitlebarView().setTitle(mTitle);
			}
		}
	}

	@Override
	public void init() {
	}

}
