/*
 * Shows the pension balance screen: a total, two account amounts with a scale bar, their
 * accumulated dividends and two yield percentages. init binds the views and calls loadCacheData,
 * which renders from the shared GlobaleParms.multipleFundTotalMoney when it and its three amount
 * strings are present. Otherwise it starts a network request, and the handler stores the response
 * in mFundTotalMoney and calls loadCompleteData to render it. A total of exactly "0.00" hides the
 * container and shows the empty-state image and text instead. Yields are read only from
 * GlobaleParms.multipleIncomeRate and are never requested here.
 */
package com.welmenix.bocop.pension.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.fund.MultipleFundTotalMoneyResponse;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.FundNet;
import com.welmenix.bocop.pension.utils.MoneyUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.FundScaleView;

import org.apache.http.Header;

public class PensionBalanceActivity extends BaseActivity {

	/**
	 * Receives the two amounts as doubles through setAmount; the handler makes it VISIBLE on
	 * success and INVISIBLE on failure.
	 */
	FundScaleView fund_scale_view;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_pension_balance, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_income_zy = (TextView) findViewById(R.id.tv_income_zy);
		tv_tt_income_zy = (TextView) findViewById(R.id.tv_tt_income_zy);
		tv_income_js = (TextView) findViewById(R.id.tv_income_js);
		tv_tt_income_js = (TextView) findViewById(R.id.tv_tt_income_js);
		tv_total_js = (TextView) findViewById(R.id.tv_total_js);
		tv_total_zy = (TextView) findViewById(R.id.tv_total_zy);

		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ll_container = findViewById(R.id.ll_container);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);

		// 金额比例
		fund_scale_view = (FundScaleView) findViewById(R.id.fund_scale_view);

		getTitlebarView().setTitleRes(R.string.pension_balance);
		// Not cancelable, so the back key cannot dismiss the dialog shown during the first
		// request.
		getLoadingDialog().setCancelable(false);
		// Must run after every findViewById above, because both the cached and the network path
		// write into these views.
		loadCacheData();
	}

	/**
	 * On the cache path this is the same object as GlobaleParms.multipleFundTotalMoney, so the
	 * addZero rewrites of amount0 and amount1 also change the shared copy.
	 */
	MultipleFundTotalMoneyResponse mFundTotalMoney;

	/**
	 * Set to false by the handler's first onStart, so only the first request shows the loading
	 * dialog.
	 */
	boolean mFirstLoad = true;

	private TextView tv_total;
	private TextView tv_income_zy;
	private TextView tv_total_js;
	private TextView tv_total_zy;
	private TextView tv_income_js;

	private TextView tv_tt_income_zy;
	private TextView tv_tt_income_js;

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void loadCacheData() {
		// All three strings must be non-null to render from the cache; if any one is null, the
		// else branch requests the data instead.
		if (GlobaleParms.multipleFundTotalMoney != null
				&& GlobaleParms.multipleFundTotalMoney.getTotalamount() != null
				&& GlobaleParms.multipleFundTotalMoney.getAmount0() != null
				&& GlobaleParms.multipleFundTotalMoney.getAmount1() != null) {
			// Plain string equality: a total of "0" or "0.0" does not match and is rendered as a
			// normal balance.
			if ("0.00".equals(GlobaleParms.multipleFundTotalMoney
					.getTotalamount())) {
				ll_container.setVisibility(View.GONE);
				iv_empty.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.VISIBLE);
			} else {

				// 金额百分比
				mFundTotalMoney = GlobaleParms.multipleFundTotalMoney;
				// Pairing used throughout: amount1 and totaldividend1 go to the zy views, amount0
				// and totaldividend0 to the js views. Here both are parsed before addZero rewrites
				// them.
				double amountZY = MyTextUtils.parseDouble(mFundTotalMoney
						.getAmount1());
				double amountJS = MyTextUtils.parseDouble(mFundTotalMoney
						.getAmount0());
				fund_scale_view.setAmount(amountZY, amountJS);
				tv_total.setText(MoneyUtils
						.formatMoney(mFundTotalMoney.getTotalamount()));
				// The addZero result is written back into the response before it is formatted for
				// display.
				mFundTotalMoney.setAmount1(MyTextUtils.addZero(
						mFundTotalMoney.getAmount1(), 2));
				tv_income_zy.setText(Html.fromHtml("<span><font color='red'>"
						+ MoneyUtils.formatMoney(mFundTotalMoney.getAmount1())
						+ "</font><font color='black' size='16'>" + "元"
						+ "</font></span>"));

				mFundTotalMoney.setAmount0(MyTextUtils.addZero(
						mFundTotalMoney.getAmount0(), 2));
				tv_income_js.setText(Html.fromHtml("<span><font color='red'>"
						+ MoneyUtils.formatMoney(mFundTotalMoney.getAmount0())
						+ "</font><font color='black' size='16'>" + "元"
						+ "</font></span>"));

				// Dividends are inserted as raw strings without formatMoney; a null or empty value
				// is shown as "0.00".
				tv_total_js.setText(Html.fromHtml("<span><font color='red'>"
						+ (TextUtils.isEmpty(mFundTotalMoney.getTotaldividend0()) ? "0.00" : mFundTotalMoney.getTotaldividend0())
						+ "</font><font color='black' size='16'>" + "元"
						+ "</font></span>"));
				tv_total_zy.setText(Html.fromHtml("<span><font color='red'>"
						+ (TextUtils.isEmpty(mFundTotalMoney.getTotaldividend1()) ? "0.00" : mFundTotalMoney.getTotaldividend1())
						+ "</font><font color='black' size='16'>" + "元"
						+ "</font></span>"));
			}
		} else {
			// Reached only when the cache is incomplete; the result arrives later through
			// mTotalMoneyHandler.
			FundNet.queryMultipleFundTotalMoney(this,
					mTotalMoneyHandler);
		}

		// 收益率
		if (GlobaleParms.multipleIncomeRate != null
				&& GlobaleParms.multipleIncomeRate.getLoop0() != null
				&& GlobaleParms.multipleIncomeRate.getLoop0().size() > 0
				&& GlobaleParms.multipleIncomeRate.getLoop1() != null
				&& GlobaleParms.multipleIncomeRate.getLoop1().size() > 0) {

			// get(0) is safe because both lists were checked for size > 0; loop1 feeds the zy rate
			// and loop0 the js rate. If the check fails, both views keep their layout text.
			tv_tt_income_zy.setText(GlobaleParms.multipleIncomeRate.getLoop1()
					.get(0).getFormatYield()
					+ "%");
			tv_tt_income_js.setText(GlobaleParms.multipleIncomeRate.getLoop0()
					.get(0).getFormatYield()
					+ "%");
		}

	}

	/**
	 * 总金额
	 */
	private BocopHttpResponseHandler<MultipleFundTotalMoneyResponse> mTotalMoneyHandler = new BocopHttpResponseHandler<MultipleFundTotalMoneyResponse>(
			MultipleFundTotalMoneyResponse.class) {
		@Override
		public void onStart() {

			// 只有第一次加载时显示loadingDialog。以后都是后台默默加载
			if (mFirstLoad) {
				showLoadingDialog();
				mFirstLoad = false;
			}
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonData, MultipleFundTotalMoneyResponse responseBody) {
			// The response is kept only in this activity and is not written back to GlobaleParms.
			mFundTotalMoney = responseBody;
			fund_scale_view.setVisibility(View.VISIBLE);
			loadCompleteData();
		}

		@Override
		public void onError(int statusCode, Header[] headers,
				String rawJsonData, ResponseError errorResponse) {
			// A server-reported error shows its rtnmsg but leaves the scale view's visibility
			// unchanged.
			showLongToast(errorResponse.getRtnmsg());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String rawJsonData, Throwable error) {
			showLongToast(R.string.exception_default);
			fund_scale_view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}
	};

	private View ll_container;
	private TextView tv_empty;
	private ImageView iv_empty;

	/**
	 * 加载完整的数据(接口获取)<li>*填充界面</li>
	 */
	final void loadCompleteData() {
		// Unlike loadCacheData, a null field here leads to the empty state rather than a new
		// request.
		if (mFundTotalMoney == null
				|| mFundTotalMoney.getTotalamount() == null
				|| mFundTotalMoney.getAmount0() == null
				|| mFundTotalMoney.getAmount1() == null
				|| "0.00".equals(mFundTotalMoney.getTotalamount())) {
			ll_container.setVisibility(View.GONE);
			iv_empty.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}

		// This rendering mirrors the cache branch of loadCacheData; keep the two in step when
		// changing any format.
		tv_total.setText(MoneyUtils.formatMoney(mFundTotalMoney
				.getTotalamount()));

		mFundTotalMoney.setAmount1(MyTextUtils.addZero(
				mFundTotalMoney.getAmount1(), 2));
		tv_income_zy.setText(Html.fromHtml("<span><font color='red'>"
				+ MoneyUtils.formatMoney(mFundTotalMoney.getAmount1())
				+ "</font><font color='black' size='16'>" + "元"
				+ "</font></span>"));

		mFundTotalMoney.setAmount0(MyTextUtils.addZero(
				mFundTotalMoney.getAmount0(), 2));
		tv_income_js.setText(Html.fromHtml("<span><font color='red'>"
				+ MoneyUtils.formatMoney(mFundTotalMoney.getAmount0())
				+ "</font><font color='black' size='16'>" + "元"
				+ "</font></span>"));

		// 金额百分比
		double amountZY = MyTextUtils.parseDouble(mFundTotalMoney.getAmount1());
		// Here the amounts are parsed after addZero has rewritten them, while the cache path
		// parses them before.
		double amountJS = MyTextUtils.parseDouble(mFundTotalMoney.getAmount0());

		fund_scale_view.setAmount(amountZY, amountJS);

		// Builds the same markup as the string concatenation in loadCacheData: a red value
		// followed by a black "元".
		StringBuilder sbJs = new StringBuilder();
		sbJs.append("<span><font color='red'>");
		String t0 = TextUtils.isEmpty(mFundTotalMoney.getTotaldividend0()) ? "0.00"
				: mFundTotalMoney.getTotaldividend0();
		sbJs.append(t0).append("</font>");
		sbJs.append("<font color='black' size='16'>").append("元")
				.append("</font></span>");
		tv_total_js.setText(Html.fromHtml(sbJs.toString()));

		StringBuilder sbZy = new StringBuilder();
		sbZy.append("<span><font color='red'>");
		String t1 = TextUtils.isEmpty(mFundTotalMoney.getTotaldividend1()) ? "0.00"
				: mFundTotalMoney.getTotaldividend1();
		sbZy.append(t1).append("</font>");
		sbZy.append("<font color='black' size='16'>").append("元")
				.append("</font></span>");
		tv_total_zy.setText(Html.fromHtml(sbZy.toString()));
	}
}
