/*
 * Shows the result screen after fund money is sold. It reads an amount, a message and a quick-sale
 * flag from the starting intent, then shows the amount behind a quick-sale or normal-sale label.
 * The title bar and the button are tinted by the current fund. setData reads fields that
 * getDataFromBefore fills and views that init finds, so it expects both to have run first.
 */
package com.welmenix.bocop.pension.activity;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.utils.MoneyUtils;

public class TakeMoneySuccessActivity extends BaseActivity {
	public static final String MONEY_KEY = "money";
	public static final String MESSAGE_KEY = "message";
	public static final String IS_QUICKSALE = "isQuickSale";
	private String mMoney,mMessage;
	private TextView tv_money, tv_message;
	private boolean isQuickSale;
	private Button btn_submit;

	@Override
	public void getDataFromBefore() {
		mMoney = getIntent().getStringExtra(MONEY_KEY);
		mMessage = getIntent().getStringExtra(MESSAGE_KEY);
		// A missing flag counts as a quick sale, so a caller must pass false explicitly to get the
		// normal-sale label.
		isQuickSale = getIntent().getBooleanExtra(IS_QUICKSALE, true);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_take_money_success, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_message = (TextView) findViewById(R.id.tv_message);
		getTitlebarView().hideLeftButton().setTitleRes(R.string.result_detail);
		// Fund.JS picks the js title background and the orange button selector; any other fund
		// value picks the zy background and the blue selector.
		if(GlobaleParms.currentFund == Fund.JS) {
			getTitlebarView().setRootBackground(R.color.titlebar_js_bg);	
		} else {
			getTitlebarView().setRootBackground(R.color.titlebar_zy_bg);	
		}
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setBackgroundResource(GlobaleParms.currentFund == Fund.JS?R.drawable.btn_oriange_selector:R.drawable.btn_blue_selector);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setData() {
		// Both branches build the same markup and differ only in the black label text. The amount
		// goes through conversePoint, then formatMoney, and is shown in red with the currency
		// suffix.
		if(isQuickSale){
			tv_money.setText(Html.fromHtml("<span><font color='black' size='20'>快速卖出    &nbsp;</font><font color='red' size='20'>"
					+ MoneyUtils.formatMoney(MoneyUtils.conversePoint(mMoney))
					+ "元</font></span>"));
		}else{
			tv_money.setText(Html.fromHtml("<span><font color='black' size='20'>普通卖出    &nbsp;</font><font color='red' size='20'>"
					+ MoneyUtils.formatMoney(MoneyUtils.conversePoint(mMoney))
					+ "元</font></span>"));
		}
		
		tv_message.setText(mMessage);
	}

	@Override
	public void finish() {
		// Closing through finish, as the button does, reports RESULT_CANCELED to the caller before
		// commonFinish runs.
		setResult(RESULT_CANCELED);
		commonFinish();
	}

}
