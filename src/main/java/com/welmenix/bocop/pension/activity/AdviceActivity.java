/*
 * Collects free-text feedback and shows a live count of how many of 500 characters remain. On
 * submit it checks that there is text and a network connection, then sends the text through
 * SettingNet and closes the screen.
 */
package com.welmenix.bocop.pension.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.AdviceCriteria;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.net.SettingNet;
import com.welmenix.bocop.pension.utils.NetUtil;
import com.dratania.ofa.ui.TextWatcherAdapter;

/**
 * 类描述：意见反馈
 * 
 */
public class AdviceActivity extends BaseActivity{
	private static final int MAX_LENGTH = 500;
	EditText et_advice;
	TextView tv_size;
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_advice, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitleRes(R.string.advice);
		et_advice=(EditText) findViewById(R.id.et_advice);
		tv_size=(TextView) findViewById(R.id.tv_size);
		
		et_advice.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For example, 120 characters typed gives 500 - 120 = 380 remaining.
				int size = MAX_LENGTH-s.length();
				tv_size.setText(String.valueOf(size));
			}
		});
		//提交
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str=et_advice.getText().toString().trim();
				// Whitespace-only input trims to empty and is rejected here, so nothing is sent.
				if(TextUtils.isEmpty(str)){
					showShortToast(R.string.advice_not_null);
				}else if(!NetUtil.checkNet(getContext())){
					showShortToast(R.string.network_error);
				}else{
					AdviceCriteria criteria=new AdviceCriteria(str);
					// The thanks toast and finish follow this call directly, and no result from it
					// is checked.
					SettingNet.submitAdvice(getContext(), criteria);
					showLongToast(R.string.thinks_for_your_advice);
					finish();
				}
			}
		});
		
		
	}

}
