/*
 * Sells part of the fund held in GlobaleParms.currentFund, either as a quick sale or as a normal
 * sale. init binds the views to that fund and validates each edit of the amount field, turning the
 * submit button on or off. loadData sends four requests at once: the payout card's tail number,
 * the quick-sale limit, a limit remark and the normal payout-date text. Their handlers fill
 * ransomMaxAmount, mRemark and mNormalPayoutDateMsg, which setRansomMaxAmounText joins into the
 * limit line. Submitting calls the quick or normal sell request; on success a result screen opens,
 * and its return closes this one with the amount.
 */
package com.welmenix.bocop.pension.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.AmountResponse;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.bean.fund.FundDayBundReq;
import com.welmenix.bocop.pension.bean.fund.FundDayBundRes;
import com.welmenix.bocop.pension.bean.fund.NormalPayoutDateReq;
import com.welmenix.bocop.pension.bean.fund.NormalPayoutDateRes;
import com.welmenix.bocop.pension.bean.fund.RansomCriteria;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.net.CardNet;
import com.welmenix.bocop.pension.net.FundNet;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.utils.MoneyUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.MoneyEditText;
import com.welmenix.bocop.pension.view.TakeMoneySelectView;
import com.dratania.ofa.ui.TextWatcherAdapter;

import org.apache.http.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 卖出基金
 * @Package: com.welmenix.bocop.pension.activity 
 * @ClassName: TakeMoneyActivity 
 */
public class TakeMoneyActivity extends BaseActivity {
	/**
	 * Extra key under which onActivityResult hands the sold amount back to the caller.
	 */
	public static final String MONEY_KEY = "MONEY";
	/**
	 * Set as the result only when mFund is still the global current fund after the sale.
	 */
	public static final int RESULT_CODE_TAKE_OK = 0x03;
	/**
	 * Mode selector: event type 0 picks quick sale and type 1 picks normal sale.
	 */
	private TakeMoneySelectView take_select;
	//基金名称
	private TextView tv_balance;
	//基金金额
	private TextView tv_money;
	//卡号
	TextView tv_card;
	//卖出金额
	MoneyEditText et_money;
	//快速基金限额
	TextView tv_limit_amount;
	//消息
	TextView tv_message;
	//提交
	Button btn_submit;
	//快速卖出标示位
	boolean isQuickSale = true;
	//当前卖出基金
	Fund mFund;
	//快速卖出限额
	String ransomMaxAmount;
	//卖出金额
	String mMoney;
	//<限额描述>
	String mRemark = "";
	//普通赎回款日期说明
	String mNormalPayoutDateMsg = "";
	
	/**
	 * Scrolled down by the handler shortly after the amount field is tapped.
	 */
	ScrollView slv;
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_take_money, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(btnSubmitClickListener);
		et_money = (MoneyEditText)findViewById(R.id.et_money);
		tv_message = (TextView)findViewById(R.id.tv_message);
		tv_card = (TextView)findViewById(R.id.tv_card);
		tv_limit_amount = (TextView)findViewById(R.id.tv_limit_amount);
		tv_balance = (TextView)findViewById(R.id.tv_balance);
		tv_money = (TextView)findViewById(R.id.tv_money);
		slv = (ScrollView)findViewById(R.id.slv);
		getTitlebarView().setTitleRes(R.string.take_out);
		// mFund takes the global fund here, and later handlers compare the two by identity to see
		// whether the global fund has changed meanwhile.
		getTitlebarView().setRootBackground(GlobaleParms.currentFund.style.title_bg_res);
		mFund = GlobaleParms.currentFund;
		tv_balance.setText(mFund.name);
		// The total shown here is the same value the submit check compares the entered amount
		// against.
		tv_money.setText(mFund.getTotalAmountValue() + "元");
		take_select = (TakeMoneySelectView) this.findViewById(R.id.take_select);
		take_select.setOnSelectChangeListener(new TakeMoneySelectView.OnSelectChangeListener() {
			
			@Override
			public void onSelectChange(TakeMoneySelectView.SelectEvent selectEvent) {
				// Any other event type leaves the current mode unchanged.
				if (selectEvent.getType() == 0) {
					isQuickSale = true;
				} else if (selectEvent.getType() == 1) {
					isQuickSale = false;
				}
				// Clearing the field runs the text watcher, which sees an empty text and turns the
				// button off, so an amount checked in one mode never carries over to the other.
				et_money.setText("");
				tv_message.setVisibility(View.GONE);
				// Rebuilds the limit line for the new mode from the last limit received, which is
				// null until the limit request succeeds.
				setRansomMaxAmounText(ransomMaxAmount);
			}
		});

		et_money.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				//卖出金额
				mMoney = s.toString().trim(); 
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0){
					btn_submit.setEnabled(false);
				} else {
					//判断大于最大卖出额
					if (mFund.getTotalAmount() != null
							&& !TextUtils.isEmpty(mFund.getTotalAmount().getAmount())) {
						// With a total of 500.00 and an input of 600, the comparison is positive,
						// so the button turns off and the over-balance message shows.
						if (MoneyUtils.compareTo(mMoney, mFund.getTotalAmount().getAmount()) > 0) {
							btn_submit.setEnabled(false);
							setMessage("亲，您输入的金额已超过您的购买余额，请重新输入");
						} else {
							if (isQuickSale) {
								//快速卖出
								if (MoneyUtils.compareTo(mMoney, ransomMaxAmount) > 0) {
									btn_submit.setEnabled(false);
									setMessage("亲，您输入的金额超过今日可快速卖出限额，请重新输入");
								} else {
									tv_message.setVisibility(View.GONE);
									btn_submit.setEnabled(true);
								}
							} else {
								//普通卖出
								tv_message.setVisibility(View.GONE);
								btn_submit.setEnabled(true);
							}
						}
					} else {
						// With no known total the amount can't be checked, so submitting stays off
						// and no message shows.
						tv_message.setVisibility(View.GONE);
						btn_submit.setEnabled(false);
					}
				}
			}
		});

		et_money.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent keyEvent) {
				// Done or Enter only turns the button off when the parsed amount is zero or less;
				// it never turns it on.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					//没输入金额情况下
					double money = MyTextUtils.parseDouble(mMoney);
					if (money <= 0) {
						btn_submit.setEnabled(false);
					}
				}
				// Returning false leaves the key event unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});

		et_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 1 arrives about 100 ms later, and the handler then scrolls the page
				// down.
				handler.sendEmptyMessageDelayed(1, 100);
			}
		});
		// The loading dialog can't be dismissed by the user while requests are running.
		getLoadingDialog().setCancelable(false);
		//按当前基金切换提交按钮样式
		btn_submit.setBackgroundResource(GlobaleParms.currentFund==Fund.JS?R.drawable.btn_oriange_selector:R.drawable.btn_blue_selector);
	}
	
	/**
	 * 提交基金卖出金额
	 */
	View.OnClickListener btnSubmitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes the keyboard first, so toasts and the next screen are not covered by it.
			hideSoftInputFromInputMethod(et_money.getWindowToken());
			//没输入金额情况下
			double money = MyTextUtils.parseDouble(mMoney);
			// Repeats the zero check here because the button can still be on from an earlier valid
			// amount.
			if (money <= 0) {
				showLongToast("亲，卖出金额应大于0元");
				return;
			}
			
			//判断大于最大卖出额
			if (MoneyUtils.compareTo(mMoney, mFund.getTotalAmountValue() + "") > 0) {
				showLongToast("超出可用余额");
				return;
			}
			et_money.addZero();
			//进行赎回
			RansomCriteria criteria = new RansomCriteria(mFund, mFund.getRansomCard().getAccrem(), mMoney);
			// Quick sale goes to t0Ransom and normal sale to t1Ransom, and both report to the same
			// handler.
			if (isQuickSale) {
				FundNet.t0Ransom(TakeMoneyActivity.this, criteria, mRansomResponseHandler);
			} else {
				FundNet.t1Ransom(TakeMoneyActivity.this, criteria, mRansomResponseHandler);
			}
		}
	};

	@Override
	@SuppressLint("SimpleDateFormat")
	public void loadData() {
		//查询卖出卡（返回尾号）
		CardNet.queryRansomCard(this, mRansomCardnoResponseHandler);
		//查询快速卖出限额
		FundNet.queryQuicklyRansomMaxAmount(this, mRansomMaxAmountResponseHandler);
		//查询限制卖
		FundNet.queryFundBand(getContext(), new FundDayBundReq("02"),
				new BocopHttpResponseHandler<FundDayBundRes>(FundDayBundRes.class) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content,
					FundDayBundRes response) {
				// A null response, a null list or an empty list leaves no remark.
				if (response == null || response.getFundLimitList() == null
						|| response.getFundLimitList().isEmpty()) {
					mRemark = "";
					return;
				}
				// Only the first limit entry's remark is used.
				mRemark = response.getFundLimitList().get(0).getRemark();
			}

			@Override
			public void onError(int statusCode, Header[] headers, String content,
					ResponseError error) {
				mRemark = "";
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content,
					Throwable error) {
				mRemark = "";
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// The text shown depends on which reply came first: if the limit line is already
				// set, the remark goes in front of it; otherwise the remark alone is shown without
				// its full-width commas.
				if (tv_limit_amount.getText().toString() != null
						&& !tv_limit_amount.getText().toString().equals("")) {
					String temp = tv_limit_amount.getText().toString();
					tv_limit_amount.setText(mRemark + temp);
				} else {
					//普通赎回
					tv_limit_amount.setText(mRemark.replace("，", ""));
				}
			}
		});
		
		//查询普通赎回款日期说明
		NormalPayoutDateReq req = new NormalPayoutDateReq();
		req.userId = AccessTokenKeeper.getUserid();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Splitting "yyyyMMddHHmmss" gives eight date digits for appDate and six time digits for
		// appTime.
		String nowDateTime = sdf.format(new Date());
		req.appDate = nowDateTime.substring(0, 8);
		req.appTime = nowDateTime.substring(8, 14);
		FundNet.queryNormalPayOutDate(getContext(), req, 
				new BocopHttpResponseHandler<NormalPayoutDateRes>(NormalPayoutDateRes.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String content,
							NormalPayoutDateRes response) {
						if (response == null) {
							mNormalPayoutDateMsg = "";
							return;
						}
						// Fills the hint's two slots with the formatted capital date and income
						// date, in that order.
						String msg = getString(R.string.normal_payout_date_hint);
						mNormalPayoutDateMsg = String.format(msg,
								DateUtils.formatDate(response.getCapitalDate()),
								DateUtils.formatDate(response.getIncomeDate()));
					}

					@Override
					public void onError(int statusCode, Header[] headers, String content,
							ResponseError error) {
						// Errors leave the normal payout text empty, so the limit line shows
						// nothing in normal mode.
						mNormalPayoutDateMsg = "";
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String content,
							Throwable error) {
						mNormalPayoutDateMsg = "";
					}
		});
	}
	
	/**
	 * 查询卖出卡（返回尾号）响应
	 */
	private BocopHttpResponseHandler<RansomCardResponse> mRansomCardnoResponseHandler =
			new BocopHttpResponseHandler<RansomCardResponse>(RansomCardResponse.class) {

				@Override
				public void onStart() {
					showLoadingDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String content,
						RansomCardResponse response) {
					
					// Fills the card line only if the global fund is still the one this screen
					// opened with.
					if (mFund == GlobaleParms.currentFund) {
						//赎回卡
						tv_card.setText("尾号" + "  " + response.getCardNoAfterbody());
					}
				}

				@Override
				public void onError(int statusCode, Header[] headers, String content,
						ResponseError error) {
					// Shows the raw response body as the error text.
					showLongToast(content);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String content,
						Throwable error) {
					showLongToast(error.getMessage());
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
				}
			};
	/**
	 * 查询快速卖出限额响应
	 */
	private BocopHttpResponseHandler<AmountResponse> mRansomMaxAmountResponseHandler =
			new BocopHttpResponseHandler<AmountResponse>(AmountResponse.class) {

				@Override
				public void onStart() {
					showLoadingDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String content,
						AmountResponse response) {
					// Keeps the limit for the text watcher's quick-sale check and for later mode
					// changes.
					ransomMaxAmount = response.getAmount();
					setRansomMaxAmounText(ransomMaxAmount);
				}

				@Override
				public void onError(int statusCode, Header[] headers, String content,
						ResponseError error) {
					showLongToast(content);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String content,
						Throwable error) {
					showLongToast(error.getMessage());
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
				}
			};

	/**
	 * 提交基金卖出金额响应
	 */
	BocopHttpResponseHandler<ResultResponse> mRansomResponseHandler = new BocopHttpResponseHandler<ResultResponse>(
			ResultResponse.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
			showLongToast(R.string.exception_default);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content,
				ResultResponse response) {
			//清除基金数据
			GlobaleParms.cardList.clear();
			GlobaleParms.multipleFundTotalMoney = null;
			mFund.setMaxRansomAmount(null);
			mFund.setTotalAmount(null);
			mFund.setIncomeSummary(null);
			
			Intent intent = new Intent(getContext(), TakeMoneySuccessActivity.class);
			// The result screen gets the amount, the mode and a hint naming the tail number of the
			// payout card.
			intent.putExtra("money", mMoney);
			intent.putExtra("isQuickSale", isQuickSale);
			intent.putExtra("message", "注意查看尾号："
					+ MyTextUtils.getCardAfterBody(mFund.getRansomCard().getCardNo()) + "卡内余额");
			//跳转到成功页面
			startActivityForResult(intent, REQUEST_CODE_DEFAULT);
		}

		@Override
		public void onError(int statusCode, Header[] headers, String content, ResponseError error) {
			// Message code 0009996 gets a fixed explanation; every other error shows the server's
			// return message.
			if ("0009996".equals(error.getMsgcde())) {
				showLongToast("快速取现头寸不足"
						+ "基金公司快速卖出账户余额不足，请您稍后重试或做普通卖出 [0009996]");
			} else {
				showLongToast(error.getRtnmsg());
			}
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Scrolls to a fixed offset of 1000 pixels, which reaches the bottom of the page
				// when the content is that tall or shorter.
				slv.smoothScrollTo(0, 1000);
			}
		}
	};

	public void changeCardAdvice(View view) {
		// Opens the generic layout screen with the card-change guide layout and its title.
		Intent intent = new Intent(this, CommonShowLayoutActivity.class);
		intent.putExtra("title", "换卡指南");
		intent.putExtra("layout_id", R.layout.activity_change_card_explain);
		startActivity(intent);
	}

	public void setMessage(String msg) {
		// Shows the warning line, which the watcher hides again once the input is valid.
		tv_message.setVisibility(View.VISIBLE);
		tv_message.setText(msg);
	}
	
	/**
	 * 设置可卖出金额描述
	 * @param Amount
	 */
	public void setRansomMaxAmounText(String Amount) {
		// Quick sale on JS or ZY shows the remark and the formatted limit; for example, a limit
		// converted by conversePoint to 300 reads as the remark, then the quick-sale text and 300
		// yuan.
		if (isQuickSale && mFund == Fund.JS) {
			tv_limit_amount.setText(mRemark + "本次可快速卖出金额为"
					+ MoneyUtils.formatMoney(MoneyUtils.conversePoint(Amount)) + "元");
		} else if (isQuickSale && mFund == Fund.ZY) {
			tv_limit_amount.setText(mRemark + "本次可快速卖出金额为"
					+ MoneyUtils.formatMoney(MoneyUtils.conversePoint(Amount)) + "元");
		} else {
			// Normal mode, or any other fund, shows the payout-date text, or empty text if it is
			// null.
			tv_limit_amount.setText(mNormalPayoutDateMsg == null ? "" : mNormalPayoutDateMsg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the success screen closes this one; the caller gets the amount only when
		// the fund is unchanged.
		if (requestCode == REQUEST_CODE_DEFAULT) {
			Intent intent = new Intent();
			intent.putExtra(MONEY_KEY, mMoney);
			if (mFund == GlobaleParms.currentFund) {
				setResult(RESULT_CODE_TAKE_OK, intent);
			}
			finish();
	    }
	}
}
