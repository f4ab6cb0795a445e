/*
 * Lets the user buy into the current fund with money from one of their bank cards. When the screen
 * loads, it requests the card list, the deal-time dates and a fund-limit remark. The card-list
 * reply picks the default card into mDefaultCard. The submit button is enabled only while the
 * agreement box is ticked, an amount is entered and a card is chosen; on click it checks the
 * amount and branch number. If the user has already used the fund or signed, it buys at once;
 * otherwise it signs a contract first, and that handler's onFinish sends the purchase. A
 * successful buy clears cached global fund figures and opens a success page, and returning from
 * that page hands the amount back to the caller and closes this screen.
 */
package com.welmenix.bocop.pension.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.CardInfo;
import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.bean.fund.BuyFundCriteria;
import com.welmenix.bocop.pension.bean.fund.BuyFundResponse;
import com.welmenix.bocop.pension.bean.fund.ContractSignCriteria;
import com.welmenix.bocop.pension.bean.fund.FundDayBundReq;
import com.welmenix.bocop.pension.bean.fund.FundDayBundRes;
import com.welmenix.bocop.pension.bean.fund.QueryDealTimeCriteria;
import com.welmenix.bocop.pension.bean.fund.QueryDealTimeResponse;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.CardNet;
import com.welmenix.bocop.pension.net.FundNet;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.utils.MoneyUtils;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.CardSelectView;
import com.welmenix.bocop.pension.view.MoneyEditText;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.ui.TextWatcherAdapter;

import org.apache.http.Header;

/**
 * 存钱页面
 */
public class SaveMoneyActivity extends BaseActivity {

	/** 买入成功 返回的包含金额的结果码 */
	public static final int RESULT_CODE_SAVE_OK = 2;
	/** 从买入页面请求码 */
	public static final int REQUEST_CODE_SAVE_OK = 1;
	
	/*
	自动买入
	 */
	public static final int REQUEST_CODE_ADD_AUTO_DEAL=3;
	/**
	 * Intent extra read into mUsedFund; when it is true, submitting buys directly without signing
	 * a contract.
	 */
	public static final String IS_USED_FUND_KEY = "IS_USED_FUND";
	/**
	 * Key under which mMoney is returned to the caller in the RESULT_CODE_SAVE_OK intent.
	 */
	public static final String MONEY_KEY = "MONEY";

	/** 用来标识是否使用过基金 */
	boolean mUsedFund;
	/** 成功返回的金额值 */
	String mMoney;

	/** 下次刷新数据是否是下拉刷新 */
	boolean isPullRefresh;
	/** 当前选择的卡 */
	CardInfo mDefaultCard;
	/** 卡列表数据信息 */
	CardListInfo mCardListInfo;
	private Button btn_submit;
	private View ll_container;
	/** 我已阅读和同意 *基金公司签署 开户 协议checkbox 是否选中 */
	boolean mIsChecked = true;
	private CheckBox cb;
	MoneyEditText et_money;
	TextView tv_time;
	CardSelectView card_select_view;
	TextView tv_fund_msg;
	LinearLayout linear_jigou;
	EditText et_jigou;

	/**
	 * Set true by a signing result of "0" or by the auto-deal list returning
	 * RESULT_CODE_ADD_DEAL_OK; either one makes the next submit skip contract signing.
	 */
	boolean isSign;
	private long mInitTime;
	/**
	 * Value from the "SECURITY_CARD_LMTAMT" extra; onGetCardListInfo matches it against each
	 * card's getLmtamt() to choose the default card.
	 */
	private String mLmtamt;

	@Override
	public void getDataFromBefore() {
		// Defaults to false when the caller sent no extra, so the signing path is taken.
		mUsedFund = getIntent().getBooleanExtra(IS_USED_FUND_KEY, false);
		// May be null, in which case the first card in the list becomes the default.
		mLmtamt = getIntent().getStringExtra("SECURITY_CARD_LMTAMT");
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_save_money, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		mInitTime = System.currentTimeMillis();
		// The right button opens the auto-deal list, passing whether signing is done and the
		// current card; its lmtamt is null while no card is selected yet. The result comes back in
		// onActivityResult under REQUEST_CODE_ADD_AUTO_DEAL.
		getTitlebarView().setTitleRes(R.string.save_money).setRootBackground(GlobaleParms.currentFund.style.title_bg_res).setRightButton("设定自动买入", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.currentTimeMillis();
				Intent i = new Intent(SaveMoneyActivity.this, AutoDealListActivity.class);
				i.putExtra("is_sign",mUsedFund||isSign);
				i.putExtra("mDefaultCard", mDefaultCard);
				i.putExtra("lmtamt",mDefaultCard==null?null:mDefaultCard.getLmtamt());
				startActivityForResult(i,REQUEST_CODE_ADD_AUTO_DEAL);
			}
		});
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(btnClickListener);
		et_money = (MoneyEditText) findViewById(R.id.et_money);
		ll_container = findViewById(R.id.ll_container);
		card_select_view = (CardSelectView) findViewById(R.id.card_select_view);
		tv_fund_msg = (TextView) findViewById(R.id.tv_fund_msg);
		et_jigou = (EditText) findViewById(R.id.et_jigou);
		cb = (CheckBox) findViewById(R.id.cb);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.iv_save_advice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳到收益规则页面
				Intent i = new Intent(SaveMoneyActivity.this, CommonShowLayoutActivity.class);
				i.putExtra("title", "收益规则");
				i.putExtra("layout_id", R.layout.activity_income_rule);
				startActivity(i);
			}
		});

		linear_jigou = (LinearLayout) findViewById(R.id.linear_jigou);
		// 长按机构区域两秒以上显示机构号输入框
		findViewById(R.id.frame_jigou).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Each press starts a thread that adds one to time for every full second
					// beginTime stays true. Release clears the flag and posts to the handler,
					// which reads the count; for example, a 2.5 s hold reaches time 2 and shows
					// the field.
					beginTime = true;
					new Thread() {
						public void run() {
							time = 0;
							while (beginTime) {
								SystemClock.sleep(1000);
								time++;
							}
						};
					}.start();
					break;
				}
				case MotionEvent.ACTION_UP: {
					beginTime = false;
					handler.sendEmptyMessage(0);
					break;
				}
				default:
					break;
				}
				// Returning true consumes ACTION_DOWN, which is needed to receive the matching
				// ACTION_UP.
				return true;
			}
		});

		// Keeps mMoney in step with the field on every edit and re-checks whether submit may be
		// enabled.
		et_money.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				mMoney = et_money.getMoney();
				moneyOrCheckedChange();
			}
		});

		card_select_view.setOnCardSelectListener(new CardSelectView.OnCardSelectListener() {
			@Override
			public void onSelectCard(CardInfo cardInfo) {
				mDefaultCard = cardInfo;
			}
		});

		// Unticking the agreement box disables submit through moneyOrCheckedChange.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIsChecked = isChecked;
				moneyOrCheckedChange();
			}

		});

		ll_container.setVisibility(View.VISIBLE);
		if (GlobaleParms.currentFund == Fund.JS) {
			btn_submit.setBackgroundResource(R.drawable.btn_oriange_selector);
		} else if (GlobaleParms.currentFund == Fund.ZY) {
			btn_submit.setBackgroundResource(R.drawable.btn_blue_selector);
		}
		// A non-cancellable loading dialog cannot be dismissed by the user while a card, signing
		// or buy request is running.
		getLoadingDialog().setCancelable(false);
		btn_submit.setBackgroundResource(GlobaleParms.currentFund == Fund.JS ? R.drawable.btn_oriange_selector : R.drawable.btn_blue_selector);
		
		// Clears the shared card cache; loadData clears it again before requesting the card list.
		GlobaleParms.cardList.clear();
	}

	/**
	 * Opens the fund-company agreement from a bundled asset page: the JS page for Fund.JS, and the
	 * ZY page for any other fund.
	 */
	public void startFundPro(View view) {
		Intent i = new Intent(this, CommonWebViewActivity.class);
		i.putExtra("title", "基金公司协议");
		if (GlobaleParms.currentFund == Fund.JS) {
			i.putExtra("url", "file:///android_asset/html/js_fund_protocol.html");
		} else {
			i.putExtra("url", "file:///android_asset/html/zy_fund_protocol.html");
		}
		startActivity(i);
	}

	public void startBankPro(View view) {
		Intent i = new Intent(this, CommonWebViewActivity.class);
		i.putExtra("title", "银行协议");
		i.putExtra("url", "file:///android_asset/html/bank_protocol.html");
		startActivity(i);
	}

	/**
	 * Disables submit if any of three conditions fails: the box is unticked, the amount text is
	 * empty, or there is no card. For example, clearing the amount field disables it even with a
	 * card selected.
	 */
	final void moneyOrCheckedChange() {
		if (!mIsChecked || TextUtils.isEmpty(et_money.getText()) || mDefaultCard == null) {
			btn_submit.setEnabled(false);
		} else {
			btn_submit.setEnabled(true);
		}
	}

	@Override
	public void loadData() {
		GlobaleParms.cardList.clear();
		CardNet.queryCardListInfoWithBalance(getContext(), mCardListInfoResponseHandler); // 请求卡列表
		FundNet.queryDealTime(getContext(), new QueryDealTimeCriteria(), new BocopHttpResponseHandler<QueryDealTimeResponse>(QueryDealTimeResponse.class){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, QueryDealTimeResponse queryDealTimeResponse) {
				// The date text is written only when both dates are non-empty; on error or
				// failure, tv_time keeps whatever it held.
				if(null!=queryDealTimeResponse && !TextUtils.isEmpty(queryDealTimeResponse.getConfirmWorkday()) && !TextUtils.isEmpty(queryDealTimeResponse.getQueryDate()))
					tv_time.setText("开始计算收益日期"+DateUtils.formatDate(queryDealTimeResponse.getConfirmWorkday())+",收益到账日期"+DateUtils.formatDate(queryDealTimeResponse.getQueryDate())+",以交易确认时间为准");
			}

			@Override
			public void onError(int statusCode, Header[] headers, String responseString, ResponseError responseError) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

			}
		}); // 查询交易确认时间
		FundNet.queryFundBand(getContext(), new FundDayBundReq("01"), new BocopHttpResponseHandler<FundDayBundRes>(FundDayBundRes.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, FundDayBundRes fundDayBundRes) {
				// Shows the remark of the first fund-limit entry only. A null reply, a null list
				// or an empty list hides the message, as do errors and failures.
				if (fundDayBundRes == null || fundDayBundRes.getFundLimitList() == null || fundDayBundRes.getFundLimitList().isEmpty()) {
					tv_fund_msg.setVisibility(View.GONE);
					tv_fund_msg.setText("");
				} else {
					tv_fund_msg.setVisibility(View.VISIBLE);
					tv_fund_msg.setText(fundDayBundRes.getFundLimitList().get(0).getRemark());
				}
			}

			@Override
			public void onError(int statusCode, Header[] headers, String responseString, ResponseError responseError) {
				tv_fund_msg.setVisibility(View.GONE);
				tv_fund_msg.setText("");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				tv_fund_msg.setVisibility(View.GONE);
				tv_fund_msg.setText("");
			}
		});
	}

	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Click handling: hides the keyboard, then rejects a non-positive amount and an amount
			// above the card balance. mDefaultCard is used without a null check; the button is
			// enabled only while a card is set.
			hideSoftInputFromInputMethod(et_money.getWindowToken());
			if (MyTextUtils.parseDouble(mMoney) <= 0) {
				showLongToast("亲，买入金额应大于0元");
				return;
			}
			// Compares the amount against the balance rendered as a string; for example, "500"
			// against balance 300 compares greater than 0 and shows the insufficient-balance
			// toast.
			if (MoneyUtils.compareTo(mMoney, mDefaultCard.getBalanceValue() + "") > 0) {
				showLongToast("亲，您的卡内余额不足，请重新输入哦");
				return;
			}
			et_money.clearFocus();
			String jigou = et_jigou.getText().toString().trim();

			// The branch number is optional: empty passes, exactly 5 characters passes, and
			// anything else (for example "1234") is rejected with a toast.
			if (!"".equals(jigou) && jigou.length() != 5) {
				showLongToast(R.string.plase_input_correct_jigou);
			} else{

				// A user who has used the fund or already signed buys directly. Otherwise only the
				// contract request is sent here, and the purchase follows from
				// mContractSignResponseHandler.onFinish with the same mMoney.
				if(mUsedFund){
					FundNet.buyFund(SaveMoneyActivity.this, new BuyFundCriteria(mDefaultCard.getLmtamt(), mMoney), mBuyFundResponseHandler);
				}else if(isSign){
					FundNet.buyFund(SaveMoneyActivity.this, new BuyFundCriteria(mDefaultCard.getLmtamt(), mMoney), mBuyFundResponseHandler);
				}else {
					FundNet.signContract(SaveMoneyActivity.this, new ContractSignCriteria(mDefaultCard.getLmtamt(),jigou), mContractSignResponseHandler);
				}
			}
		}
	};


	/**
	 * Shared between the counting thread and the main-thread handler; volatile lets the thread see
	 * beginTime cleared on release and stop its loop.
	 */
	volatile int time = 0;
	volatile boolean beginTime = true;
	/**
	 * A Handler built with no looper argument binds to the constructing thread's looper; an
	 * activity is constructed on the main thread, so handleMessage can touch views safely.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Two or more counted seconds show the branch-number field; a shorter press resets the
			// counter so the next press counts from zero. The flag stays off until the next press,
			// so the released press's thread ends.
			if (time >= 2) {
				linear_jigou.setVisibility(View.VISIBLE);
			} else {
				time = 0;
			}
		};
	};


	/**
	 * onStart shows the loading dialog unless isPullRefresh is set, then resets the flag so only a
	 * single load runs without the dialog. onFinish dismisses the dialog whether the request
	 * succeeded or not.
	 */
	private BocopHttpResponseHandler<CardListInfo> mCardListInfoResponseHandler = new BocopHttpResponseHandler<CardListInfo>(CardListInfo.class) {
		@Override
		public void onStart() {
			if (!isPullRefresh) {
				showLoadingDialog();
			}
			isPullRefresh = false;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, CardListInfo t) {
			mCardListInfo = t;
			onGetCardListInfo();
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError e) {
			showShortToast(e.getRtnmsg());
			card_select_view.setCardInfos(null); // 进行默认选卡
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			showShortToast(R.string.exception_default);
			card_select_view.setCardInfos(null); // 进行默认选卡
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}
	};

	final void onGetCardListInfo() {
		if(null!=mLmtamt){
			// When more than one card matches mLmtamt, the last match wins.
			for (CardInfo cardInfo : mCardListInfo.getCardnolist()) {
				if(mLmtamt.equals(cardInfo.getLmtamt())){
					this.mDefaultCard = cardInfo;
				}
			}
			// Moves the chosen card to index 0, relying on CardInfo equality for remove; for
			// example, [A,B,C] with C matched becomes [C,A,B]. If mDefaultCard is null or not in
			// the list, the first card or null is used instead.
			if(null != mDefaultCard && mCardListInfo.getCardnolist().remove(mDefaultCard)){
				mCardListInfo.getCardnolist().add(0,mDefaultCard);
			}else {
				mDefaultCard = mCardListInfo.getCardnolist().isEmpty() ? null : mCardListInfo.getCardnolist().get(0);
			}
		}else{
			// With no card number passed in, the first card in the list is the default; an empty
			// list leaves none.
			mDefaultCard = mCardListInfo.getCardnolist().isEmpty() ? null : mCardListInfo.getCardnolist().get(0);
		}
		// Only disables submit; enabling stays with moneyOrCheckedChange once amount and agreement
		// are in place.
		if(mDefaultCard==null){
			btn_submit.setEnabled(false);
		}
		// Passes the reordered list, so the default card is at the front.
		card_select_view.setCardInfos(mCardListInfo.getCardnolist()); // 进行默认选卡
	}


	/**
	 * Contract-signing handler. The loading dialog opened in onStart stays up if onFinish chains
	 * the purchase, since the buy handler opens and dismisses its own.
	 */
	BocopHttpResponseHandlerProxy<ResultResponse> mContractSignResponseHandler = new BocopHttpResponseHandlerProxy<ResultResponse>(ResultResponse.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse resultResponse) {
			// Only a result of "0" counts as signed. Signing records the chosen card's lmtamt and
			// accno as the ransom card of the current fund.
			if("0".equals(resultResponse.getResult())){
				isSign = true;
				GlobaleParms.currentFund.setRansomCard(new RansomCardResponse(mDefaultCard.getLmtamt(), mDefaultCard.getAccno()));
				LogUtil.debug("开户成功: onSuccess " + responseString);
			}else {
				LogUtil.debug("开户成功: onSuccess " + responseString);
				showLongToast("开户失败!");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			LogUtil.debug("开户失败: onFailure " + error.getMessage());
			showLongToast(R.string.exception_default);
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError responseError) {
			LogUtil.debug("开户错误: " + responseError.getRtnmsg());
			showLongToast(responseError.getRtnmsg());
		}

		@Override
		public void onFinish() {
			// The purchase is sent from onFinish, and only once the signing result was "0";
			// otherwise the user has been told and the dialog closes.
			if (isSign) {
				FundNet.buyFund(getContext(), new BuyFundCriteria(mDefaultCard.getLmtamt(), mMoney), mBuyFundResponseHandler);
			} else {
				dismissLoadingDialog();
			}
		}
	};

	/**
	 * Purchase handler used both by direct buys and by buys chained after signing.
	 */
	BocopHttpResponseHandler<BuyFundResponse> mBuyFundResponseHandler = new BocopHttpResponseHandler<BuyFundResponse>(BuyFundResponse.class) {
		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
			showLongToast(R.string.exception_default);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, BuyFundResponse buyFundResponse) {
			// Clears the shared card list and resets the multi-fund total and the current fund's
			// maximum ransom and total amounts to null after a purchase. It then opens the success
			// page with the amount and the two dates from the reply.
			GlobaleParms.cardList.clear();
			GlobaleParms.multipleFundTotalMoney = null;
			GlobaleParms.currentFund.setMaxRansomAmount(null);
			GlobaleParms.currentFund.setTotalAmount(null);
			Intent intent = new Intent(getContext(), SaveMoneySuccessActivity.class);
			intent.putExtra("money", mMoney);
			intent.putExtra("CALC_INCOME_TIME", buyFundResponse.getConfirmWorkday());
			intent.putExtra("INCOME_TO_CARD_TIME", buyFundResponse.getQueryDate());
			startActivityForResult(intent, REQUEST_CODE_SAVE_OK);
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError e) {
			showLongToast(e.getRtnmsg());
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the success page returns mMoney to the caller under RESULT_CODE_SAVE_OK
		// and closes this screen, whatever resultCode the page set.
		if (requestCode == REQUEST_CODE_SAVE_OK) { // 从买入页中返回，先传递转回的值给上一个activity，再finishSelf
			Intent i = new Intent();
			i.putExtra(MONEY_KEY, mMoney);
			setResult(RESULT_CODE_SAVE_OK, i);
			finish();
		}
		if(requestCode==REQUEST_CODE_ADD_AUTO_DEAL){
			// Only a confirmed new auto deal marks the user as signed; other results leave isSign
			// unchanged.
			if(resultCode==AutoDealListActivity.RESULT_CODE_ADD_DEAL_OK){
				isSign = true;
			}
		}

	}

}
