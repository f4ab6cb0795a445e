/*
 * Shows the result screen after a deposit: the amount and two date strings arrive as intent extras
 * under the three keys, and setData renders the amount through MoneyUtils and each date through
 * formatDate as "MM月dd日". The title background and button drawable follow
 * GlobaleParms.currentFund. The income-rule button opens CommonShowLayoutActivity with a title and
 * a layout id. finish is overridden, so every call to it, including the submit button's, sets
 * result 1 before closing.
 */
package com.welmenix.bocop.pension.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.utils.MoneyUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * 存钱成功界面
 * 
 * 
 */
public class SaveMoneySuccessActivity extends BaseActivity {

	public static final String INCOME_TO_CARD_TIME_KEY = "INCOME_TO_CARD_TIME";
	public static final String CALC_INCOME_TIME_KEY = "CALC_INCOME_TIME";
	public static final String MONEY_KEY = "money";
	private TextView tv_income_to_card_time;
	private TextView tv_calc_income_time;

	@Override
	public void getDataFromBefore() {
		// A missing extra stays null; formatDate then catches the NullPointerException from
		// contains and returns null.
		mMoney = getIntent().getStringExtra(MONEY_KEY);
		mCalcIncomeTime = getIntent().getStringExtra(CALC_INCOME_TIME_KEY);
		mIncomeToCardTime = getIntent().getStringExtra(INCOME_TO_CARD_TIME_KEY);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_save_money_success, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		tv_money = (TextView) findViewById(R.id.tv_money);

		tv_calc_income_time = (TextView) findViewById(R.id.tv_calc_income_time);
		tv_income_to_card_time = (TextView) findViewById(R.id.tv_income_to_card_time);

		findViewById(R.id.btn_income_advice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								CommonShowLayoutActivity.class);
						intent.putExtra("title", "收益规则");
						intent.putExtra("layout_id", R.layout.activity_income_rule);
						startActivity(intent);
					}
				});

		getTitlebarView().hideLeftButton().setTitleRes(R.string.result_detail);
		// Requires GlobaleParms.currentFund to be set before this screen opens.
		getTitlebarView().setRootBackground(GlobaleParms.currentFund.style.title_bg_res);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit
				.setBackgroundResource(GlobaleParms.currentFund == Fund.JS ? R.drawable.btn_oriange_selector
						: R.drawable.btn_blue_selector);

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setData() {
		// The money string is parsed to a double first, so formatMoney receives a number.
		tv_money.setText(MoneyUtils.formatMoney(MyTextUtils.parseDouble(mMoney)));
		tv_calc_income_time.setText(formatDate(mCalcIncomeTime));
		tv_income_to_card_time.setText(formatDate(mIncomeToCardTime));
	};

	/**
	 * 把 yyyy-MM-dd 或 yyyyMMdd 形式的日期转为 "MM月dd日"
	 */
	@SuppressLint("SimpleDateFormat")
	private CharSequence formatDate(String date) {
		final StringBuffer sb = new StringBuffer();
		try {
			// With dashes, the second and third parts become month and day; fewer than three parts
			// throws, which is caught, and the input is returned unchanged.
			if (date.contains("-")) {
				String[] strs = date.split("-");
				date = sb.append(strs[1] + "月").append(strs[2] + "日")
						.toString();
			} else {
				// Without dashes, characters at length-4..length-2 become the month and the last
				// two the day; for 8 characters, that is positions 4–5 and 6–7. Four or fewer
				// characters produce an empty string.
				if (date.length() > 4) {
					sb.append(date.substring(date.length() - 4,
							date.length() - 2) + "月");
					sb.append(date.substring(date.length() - 2) + "日");
				}
				date = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	private TextView tv_money;

	private Button btn_submit;
	private String mMoney;
	private String mIncomeToCardTime;
	private String mCalcIncomeTime;

	@Override
	public void finish() {
		// The result is set before commonFinish, so the caller sees 1 however this screen is
		// closed through finish.
		setResult(1);
		commonFinish();
	}
}
