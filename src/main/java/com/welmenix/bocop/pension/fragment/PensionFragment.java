/*
 * Shows the current fund's income summary in animated number views and drives the deposit flow
 * that leads to the save-money screen. loadData fires parallel queries whose handlers cache each
 * result in an Object field that holds either the response bean or a ResponseError. The save
 * button sets isFromSaveBtn and walks a chain: card list, then last used fund, then either ransom
 * card or security card sign, and finally opens the save, card picker, open-service or add-card
 * screen. Each step reuses a cached result or queries and resumes from its handler.
 * onActivityResult continues the chain by request code. A Handler receives delayed messages from
 * short-lived threads to finish or repeat the income display.
 */
package com.welmenix.bocop.pension.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.activity.AddCardActivity;
import com.welmenix.bocop.pension.activity.IncomeActivity;
import com.welmenix.bocop.pension.activity.MyCardActivity;
import com.welmenix.bocop.pension.activity.OpenPensionActivity;
import com.welmenix.bocop.pension.activity.SaveMoneyActivity;
import com.welmenix.bocop.pension.activity.TakeMoneyActivity;
import com.welmenix.bocop.pension.bean.card.AccessToken;
import com.welmenix.bocop.pension.bean.card.CardInfo;
import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.card.RansomCardChangeCriteria;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.AccremResponse;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.bean.fund.LastUseFundResponse;
import com.welmenix.bocop.pension.bean.income.IncomeSummaryCriteria;
import com.welmenix.bocop.pension.bean.income.IncomeSummaryResponse;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.TabFragment;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.engine.IncomeDataSave;
import com.welmenix.bocop.pension.net.CardNet;
import com.welmenix.bocop.pension.net.FundNet;
import com.welmenix.bocop.pension.net.IncomeNet;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.MagicTextView;
import com.welmenix.bocop.pension.view.TitlebarRightButton;
import com.welmenix.bocop.pension.view.UI;

import org.apache.http.Header;

import java.text.DecimalFormat;

public class PensionFragment extends TabFragment implements View.OnClickListener{
	
	/**
	 * Shared by the take and save screens; onActivityResult tells them apart by result code.
	 */
	private static final int REQUEST_CODE_TAKE_OR_SAVE_MONEY=1;
	/**
	 * Used for OpenPensionActivity, opened when the security card sign query returns ASR-000012.
	 */
	private static final int REQUEST_CODE_OPEN_PENSION=2;
	/**
	 * Used for AddCardActivity, opened after an access token is obtained when no usable card
	 * exists.
	 */
	private static final int REQUEST_CODE_BIND_NEW_CARD=3;
	/**
	 * Used for MyCardActivity, opened when the cached ransom card matches no card in the list.
	 */
	private static final int REQUEST_CODE_MODIFY_RANSOM_CARD=4;
	
	private Button btn_in;
	/**
	 * Take-money button; enabled when a ransom card with a non-empty accrem is known, disabled on
	 * ransom errors and on each fund switch.
	 */
	Button btn_out;
	
	private View rl_title;
	
	/**
	 * Background view whose image follows the fund and which fades in on every resume.
	 */
	private View view_anim;
	
	/**刷新按钮*/
	TitlebarRightButton flush;
	
	/**
	 * Number views are filled with setValue followed by start(), or set to "--" when the value is
	 * missing.
	 */
	private MagicTextView mtv_yesterday_income;
	private MagicTextView mtv_total_income;
	private MagicTextView mtv_total_money;
	private MagicTextView mtv_seven_income;
	private MagicTextView mtv_ten_income;
	
	private TextView tv_fund_name;
	/**
	 * Hidden until a seven-day yield is displayed, and hidden again at the start of every income
	 * request.
	 */
	TextView tv;
	/***********************公共对象************************/
	/**
	 * 默认投资产品
	 */
	private Fund mFund;
	/**
	 * 可用卡列表数据
	 */
	Object mCardListInfo;
	/**
	 * 快速赎回卡
	 */
	Object mRansomCardResponse;
	/** 
	 * 待转换卡
	 */
	CardInfo mWillChange2RansomCard;
	/**
	 * 查询保证金(快速赎回最大金额）
	 */
	Object mAccremResponse;
	/**
	 * 最近使用基金
	 */
	Object mLastUseFundResponse;
	/***********************一般标志************************/
	private boolean isInit;
	/**
	 * True between onResume and onPause; startActivityForResult launches nothing while it is
	 * false.
	 */
	private boolean isResume;
	/**
	 * Set only by the save button and cleared on a fund switch or a refresh. The lookup callbacks
	 * continue the save chain only while this is true, so the parallel queries from loadData only
	 * fill the caches and never open screens.
	 */
	boolean isFromSaveBtn;	
	/**
	 * Alpha-in animation loaded once in init and replayed on view_anim in each onResume.
	 */
	private Animation mAlphaInAnim;
	/**是否加载完成*/
	private boolean initIncomeSummary=false;
	/**是否加载成功*/
	boolean isSuccess=false;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflates the tab layout through TabFragment, which init later searches with
		// findViewById.
		return obtainContentView(R.layout.fragment_tab_pension, container);
	}

	@Override
	public void init() {
		// The four income areas and several buttons all route to this fragment's onClick.
		findViewById(R.id.ll_income_seven).setOnClickListener(this);
		findViewById(R.id.ll_income_ten).setOnClickListener(this);
		findViewById(R.id.ll_income_total).setOnClickListener(this);
		findViewById(R.id.ll_total_money).setOnClickListener(this);
		
		btn_in=(Button) findViewById(R.id.btn_in);
		btn_in.setOnClickListener(this);
		
		rl_title=findViewById(R.id.rl_title);
		rl_title.setOnClickListener(this);
		
		view_anim=findViewById(R.id.view_anim);
		
		flush=(TitlebarRightButton) findViewById(R.id.trb_flush);
		flush.setOnClickListener(this);
		
		mtv_yesterday_income=(MagicTextView) findViewById(R.id.mtv_yesterday_income);
		mtv_total_income=(MagicTextView) findViewById(R.id.mtv_total_income);
		mtv_total_money=(MagicTextView) findViewById(R.id.mtv_total_money);
		mtv_seven_income=(MagicTextView) findViewById(R.id.mtv_seven_income);
		mtv_ten_income=(MagicTextView) findViewById(R.id.mtv_ten_income);
		
		tv_fund_name=(TextView) findViewById(R.id.tv_fund_name);
		
		tv=(TextView) findViewById(R.id.tv);
		
		btn_out=(Button) findViewById(R.id.btn_out);
		btn_out.setOnClickListener(this);
		mtv_yesterday_income.setOnClickListener(this);
		
		mAlphaInAnim=AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
		// Yield and per-ten-thousand-share income show four decimals, so 0.5 is drawn as 0.5000.
		mtv_seven_income.setDecimalFormat(new DecimalFormat("0.0000"));
		mtv_ten_income.setDecimalFormat(new DecimalFormat("0.0000"));
		// Snapshot of the fund this view was built for; onShow compares it with the global fund to
		// detect a switch.
		mFund = GlobaleParms.currentFund;
		setTitleInfo();
		// Seeds the summary from the stored copy so numbers can be drawn before any network reply.
		GlobaleParms.currentFund.setIncomeSummary(IncomeDataSave.getData());
		// The loading dialog cannot be dismissed by the user, so it stays until code dismisses it.
		getLoadingDialog().setCancelable(false);
		// onShow does nothing until this is set, because the views are only found here.
		isInit=true;
		// Save button color follows the fund: orange selector for JS, blue for every other fund.
		btn_in.setBackgroundResource(GlobaleParms.currentFund==Fund.JS?R.drawable.btn_oriange_selector:R.drawable.btn_blue_selector);
		tv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trb_flush:
			// A refresh clears the save flag so the parallel queries only fill the caches and open
			// no screens.
			isFromSaveBtn=false;
			loadData();
			break;
		case R.id.mtv_yesterday_income:
			// Yesterday's income opens the same total income view as the total income area.
			startIncomeActivity(IncomeActivity.INCOME_TOTAL);
			break;
		case R.id.ll_income_seven:
			startIncomeActivity(IncomeActivity.INCOME_SEVEN);
			break;
		case R.id.ll_income_ten:
			startIncomeActivity(IncomeActivity.INCOME_THOUSAND_TIMES);
			
			break;
		case R.id.ll_total_money:
			// Total money switches the home activity to tab index 1, asking it for TYPE_ALL.
			Intent intent = new Intent();
			intent.putExtra("want_type", QueryFragment.TYPE_ALL);
			getHomeActivity().switchTab(1, intent);
			break;
		case R.id.ll_income_total:
			startIncomeActivity(IncomeActivity.INCOME_TOTAL);
			
			break;
		case R.id.btn_out:
			// Taking money opens directly; the button's enabled state is its only gate here.
			startActivityForResult(new Intent(getActivity(), TakeMoneyActivity.class),REQUEST_CODE_TAKE_OR_SAVE_MONEY);
			break;
		case R.id.btn_in:
			isFromSaveBtn=true;
			// With no cached card list the query's handlers continue the chain; otherwise it
			// continues at once.
			if(mCardListInfo==null){
				CardNet.queryCardListInfoWithBalance(getActivity(),mCardListInfoResponseHandler);
			}else{
				onGetCardListInfoWhenSave();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void loadData(){
		// Draws the currently cached summary first, so the old numbers show while the requests
		// run.
		startIncomeAnim();
		IncomeNet.queryIncomeSummary(getActivity(),new IncomeSummaryCriteria(), responseHandler);
		CardNet.queryCardListInfoWithBalance(getActivity(),mCardListInfoResponseHandler);
		CardNet.queryRansomCard(getActivity(),mRansomCardnoResponseHandler);
		// Queries the other fund's ransom card with no handler, so nothing in this fragment reacts
		// to that reply.
		CardNet.queryRansomCard(getActivity(),GlobaleParms.currentFund.getOtherFund(),null);
		FundNet.queryLastUseFund(getActivity(),mLastUseFundResponseHandler);
		CardNet.querySecurityCardSign(getActivity(),mQuerySecurityCardSignResponseHandler);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Drops any dialog left from before the pause, since the chain may have stopped while
		// hidden.
		dismissLoadingDialog();
		view_anim.startAnimation(mAlphaInAnim);
		isResume=true;
		// Adopts the global card list only when it actually carries a card number list.
		if(GlobaleParms.cardList.get()!=null&&GlobaleParms.cardList.get().getCardnolist()!=null){
			mCardListInfo=GlobaleParms.cardList.get();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		dismissLoadingDialog();
		view_anim.clearAnimation();
		isResume=false;
	}
	
	/**收益数据回调*/
	BocopHttpResponseHandler<IncomeSummaryResponse> responseHandler=new BocopHttpResponseHandler<IncomeSummaryResponse>(IncomeSummaryResponse.class) {
		// Each income request restarts from the stored summary and hides the yield label and
		// refresh button until the reply.
		public void onStart() {
			showLoadingDialog();
			GlobaleParms.currentFund.setIncomeSummary(IncomeDataSave.getData());
			tv.setVisibility(View.INVISIBLE);
			flush.setVisibility(View.GONE);
		};
		@Override
		public void onSuccess(int statusCode, Header[] headers, String statusLine,IncomeSummaryResponse response) {
			// isSuccess decides what message 291 does once onFinish has fired.
			isSuccess=true;
			GlobaleParms.currentFund.setIncomeSummary(response);
			if(!IncomeDataSave.checkDatas(GlobaleParms.currentFund.getIncomeSummary())){
				// A reply that fails checkDatas still replaces the summary, but the refresh button
				// is offered again.
				flush.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onError(int statusCode, Header[] headers, String statusLine,ResponseError error) {
			// An error only reports; the display is reset by message 291 because isSuccess is
			// false.
			isSuccess=false;
			showLongToast(error.getRtnmsg());
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
			isSuccess=false;
			showLongToast(R.string.exception_default);
			
			// On failure the refresh button reappears so the user can retry.
			flush.setVisibility(View.VISIBLE);
		}
		@Override
		public void onFinish() {
			// A thread waits one second and then posts 291, so the display update and dialog
			// dismissal run through the handler after a fixed delay.
			new Thread(){
				public void run() {
					SystemClock.sleep(1000);
					handler.sendEmptyMessage(291);
				};
			}.start();
		}
	};
	
	/**创建Handler连接线程对象*/
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		// Message 291 finishes an income request; message 292 starts one again after a fund
		// switch.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				// On success the summary is validated and shown; otherwise it is cleared, so
				// startIncomeAnim fills every field with "--".
				if(isSuccess){
					startIncomeSummaryAnim();
				}else{
					GlobaleParms.currentFund.setIncomeSummary(null);
					startIncomeAnim();
				}
				dismissLoadingDialog();
				break;
			// Sent two seconds after onShow switches funds, so the summary is queried again for
			// the new fund.
			case 292:
				IncomeNet.queryIncomeSummary(getActivity(),new IncomeSummaryCriteria(), responseHandler);
				break;
			}
		};
	};
	
	/**
	 * A summary that passes checkDatas is persisted through IncomeDataSave and drawn; in any other
	 * case every field falls through to "--".
	 */
	final void startIncomeSummaryAnim(){
		if(IncomeDataSave.checkDatas(GlobaleParms.currentFund.getIncomeSummary())){
			IncomeDataSave.saveData(GlobaleParms.currentFund.getIncomeSummary());
			startIncomeAnim();
		}else if(IncomeDataSave.checkDatas(GlobaleParms.currentFund.getIncomeSummary())&&isSuccess){
			GlobaleParms.currentFund.setIncomeSummary(IncomeDataSave.getData());
			startIncomeAnim();
		}else{
			nullData();
		} 
	}
	
	/**
	 * Shows "--" in all five number views, used when no summary is available.
	 */
	private void nullData(){
		mtv_yesterday_income.setText("--");
		mtv_total_income.setText("--");
		mtv_total_money.setText("--");
		mtv_seven_income.setText("--");
		mtv_ten_income.setText("--");
	}
	
	/**
	 * Draws each field independently: an empty string gives "--", otherwise the text is parsed and
	 * the count animation starts, so a summary with only an amount still shows that amount.
	 */
	final void startIncomeAnim(){
		if(GlobaleParms.currentFund.getIncomeSummary()==null){
			nullData();
		}else{
			IncomeSummaryResponse isr=GlobaleParms.currentFund.getIncomeSummary();
			if(TextUtils.isEmpty(isr.getDividend())){
				mtv_yesterday_income.setText("--");
			}else{
				mtv_yesterday_income.setValue(MyTextUtils.parseDouble(isr.getDividend()));
				mtv_yesterday_income.start();
			}
			if(TextUtils.isEmpty(isr.getTotaldividend())){
				mtv_total_income.setText("--");
			}else{
				mtv_total_income.setValue(MyTextUtils.parseDouble(isr.getTotaldividend()));
				mtv_total_income.start();
			}
			if(TextUtils.isEmpty(isr.getAmount())){
				mtv_total_money.setText("--");
			}else{
				mtv_total_money.setValue(MyTextUtils.parseDouble(isr.getAmount()));
				mtv_total_money.start();
			}
			//近七日年化收益率
			if(TextUtils.isEmpty(isr.getYield())){
				mtv_seven_income.setText("--");
			}else{
				mtv_seven_income.setValue(MyTextUtils.parseDouble(isr.getYield()));
				// The yield label appears only alongside an actual seven-day yield value.
				tv.setVisibility(View.VISIBLE);
				mtv_seven_income.start();
			}
			//拾万份收益
			if(TextUtils.isEmpty(isr.getFundincome())){
				mtv_ten_income.setText("--");
			}else{
				mtv_ten_income.setValue(MyTextUtils.parseDouble(isr.getFundincome()));
				mtv_ten_income.start();
			}
			
			
			// Records whether the drawn summary passed checkData; onShow retries
			// startIncomeSummaryAnim while this stays false.
			initIncomeSummary=IncomeDataSave.checkData(isr);
			
		}
	}
	
	/**UI更新*/
	private void setTitleInfo(){
		// JS uses the pension background and JS title color; every other fund uses the alternate
		// pair.
		if(mFund==Fund.JS){
			view_anim.setBackgroundResource(R.drawable.pension_bg);
			rl_title.setBackgroundColor(getResources().getColor(R.color.titlebar_js_bg));
		}
		else {
			view_anim.setBackgroundResource(R.drawable.pension_zy_bg);
			rl_title.setBackgroundColor(getResources().getColor(R.color.titlebar_zy_bg));
		}
		// Guards the call from init, where the name view is found before this runs.
		if(tv_fund_name!=null){
			this.tv_fund_name.setText(mFund.name);
		}
	}
	
	/**
	 * 
	 * 在存款操作中，获取到可用卡列表后触发此事件
	 * */
	final void onGetCardListInfoWhenSave(){
		// A non-empty card list moves on to the last used fund; an empty list or error 3800015
		// asks to bind a card by requesting an access token, and any other error is only shown.
		if(mCardListInfo instanceof CardListInfo){
			if(((CardListInfo)mCardListInfo).getCardnolist()!=null&&((CardListInfo)mCardListInfo).getCardnolist().size()!=0){
				if(mLastUseFundResponse==null)
					FundNet.queryLastUseFund(getActivity(),mLastUseFundResponseHandler);
				else
					onGetLastUseFundWhenSave();
			}else{
				showLongToast("无可用交易卡,请绑定一张中行借记卡");
				CardNet.reqAccessToken(getActivity(),reqAccessToken);
			}
		}else if(mCardListInfo instanceof ResponseError){
			ResponseError responseError=(ResponseError) mCardListInfo;
			if("3800015".equals(responseError.getMsgcde())){
				showLongToast("无可用交易卡,请绑定一张中行借记卡");
				CardNet.reqAccessToken(getActivity(),reqAccessToken);
			}else{
				showShortToast(responseError.getRtnmsg());
			}
		}
	}
	
	/**
	 * 
	 * 在存款操作中，获取到最近使用基金后触发此事件
	 * */
	final void onGetLastUseFundWhenSave(){
		// A LastUseFundResponse leads to the ransom card step, a ResponseError to the security
		// card sign step; each uses its cache or queries, and the handler calls back here while
		// isFromSaveBtn holds.
		if(mLastUseFundResponse instanceof LastUseFundResponse){
			if(mRansomCardResponse==null)
				CardNet.queryRansomCard(getActivity(),mRansomCardnoResponseHandler);
			else 
				onGetRansomCardWhenSave();
		}else if(mLastUseFundResponse instanceof ResponseError){
			if(mAccremResponse==null)
				CardNet.querySecurityCardSign(getActivity(),mQuerySecurityCardSignResponseHandler);
			else
				onGetIsBindSecurityCardSignWhenSave();
		}
	}
	
	/**
	 * 
	 * 在存款操作中，获取到最快速赎回最大金额后触发此事件
	 * */
	final void onGetIsBindSecurityCardSignWhenSave(){
		// A sign result opens saving with that accrem and IS_USED_FUND false; error ASR-000012
		// offers to open the service, whose result is handled in onActivityResult; other errors
		// are only shown.
		if(mAccremResponse instanceof AccremResponse){
			Bundle bundle =new Bundle();
			bundle.putString("SECURITY_CARD_LMTAMT", ((AccremResponse)mAccremResponse).getAccrem());
			bundle.putBoolean("IS_USED_FUND", false);
			startActivityForResult(builderIntent(SaveMoneyActivity.class,bundle), REQUEST_CODE_TAKE_OR_SAVE_MONEY);
		}else if(mAccremResponse instanceof ResponseError){
			if("ASR-000012".equals(((ResponseError)mAccremResponse).getMsgcde())){
				UI.obtainMessageDialog(
						getActivity(), "温馨提示",
						"亲，本服务是为保障卡客户提供的专属服务，请输入保障卡号开通服务。",
						"立即开通",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								startActivityForResult(new Intent(getActivity(),OpenPensionActivity.class), REQUEST_CODE_OPEN_PENSION);
							}
						}).show();
			}else{
				showLongToast(((ResponseError)mAccremResponse).getRtnmsg());
			}
		}
	}
	
	/**
	 * 
	 * 在存款操作中，获取到快速赎回卡后触发此事件
	 * */
	final void onGetRansomCardWhenSave(){
		// The ransom accrem is compared with each card's lmtamt. For ransom accrem A1 and cards
		// with A0 and A1, the second card matches and saving opens; with no match MyCardActivity
		// lets the user pick a new ransom card.
		if(mRansomCardResponse instanceof RansomCardResponse){
			boolean isMatch=false;
			if(mCardListInfo instanceof CardListInfo&&((CardListInfo)mCardListInfo).getCardnolist()!=null){
				for (CardInfo cardinfo : ((CardListInfo)mCardListInfo).getCardnolist()) {
					if(((RansomCardResponse)mRansomCardResponse).getAccrem() != null && ((RansomCardResponse)mRansomCardResponse).getAccrem().equals(cardinfo.getLmtamt())){
						isMatch=true;
						break;
					}
				}
				if(isMatch){
					Bundle bundle =new Bundle();
					bundle.putString("SECURITY_CARD_LMTAMT", ((RansomCardResponse)mRansomCardResponse).getAccrem());
					bundle.putBoolean("IS_USED_FUND", true);
					startActivityForResult(builderIntent(SaveMoneyActivity.class,bundle), REQUEST_CODE_TAKE_OR_SAVE_MONEY);
				}
				else{
					startActivityForResult(new Intent(getActivity(),MyCardActivity.class), REQUEST_CODE_MODIFY_RANSOM_CARD);
				}
			}else{
				// With no card list yet (or an error in its place), the list is fetched again. Its
				// success handler resumes the chain at the last used fund query, not here.
				showLoadingDialog();
				CardNet.queryCardListInfoWithBalance(getActivity(),mCardListInfoResponseHandler);
			}
		}else if(mRansomCardResponse instanceof ResponseError){
			// An error, including the blank one stored for an empty accrem, still opens saving,
			// but with no accrem.
			Bundle bundle =new Bundle();
			bundle.putString("SECURITY_CARD_LMTAMT", null);
			bundle.putBoolean("IS_USED_FUND", true);
			startActivityForResult(builderIntent(SaveMoneyActivity.class,bundle), REQUEST_CODE_TAKE_OR_SAVE_MONEY);
		}
	}
	
	/**
	 * Returns null if building the intent throws; the startActivityForResult override ignores a
	 * null intent.
	 */
	private Intent builderIntent(Class<?> cls,Bundle bundle){
		try {
			Intent intent=new Intent(getActivity(),cls);
			if(bundle!=null)
				intent.putExtras(bundle);
			return intent;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**可用卡列表请求回调*/
	private BocopHttpResponseHandler<CardListInfo> mCardListInfoResponseHandler=new BocopHttpResponseHandler<CardListInfo>(CardListInfo.class) {
		
		@Override
		public void onStart() {
			// The dialog is shown only on the save path, so background refreshes stay silent.
			if(isFromSaveBtn)
				showLoadingDialog();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String statusLine,CardListInfo response) {
			// A non-empty list moves the chain straight to the last used fund query. CardNet has
			// already reported an empty list to onError as 3800015, which asks for a card to be bound.
			mCardListInfo=response;
			if(response.getCardnolist()!=null&&response.getCardnolist().size()!=0)
				FundNet.queryLastUseFund(getActivity(), mLastUseFundResponseHandler);
		}
		
		@Override
		public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
			// The error is cached so a later save press can act on it without querying again.
			mCardListInfo=response;
			if(isFromSaveBtn)
				onGetCardListInfoWhenSave();
			dismissLoadingDialog();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
			// A failure leaves the cache untouched, so the next save press queries the list again.
			if(isFromSaveBtn){
				showShortToast(R.string.exception_default);
				dismissLoadingDialog();
			}
		}
	};
	
	/**快速赎回卡卡号请求回调*/
	private BocopHttpResponseHandler<RansomCardResponse> mRansomCardnoResponseHandler=new BocopHttpResponseHandler<RansomCardResponse>(RansomCardResponse.class) {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String statusLine,RansomCardResponse response) {
			// Enabled first and disabled again below when accrem is empty, so the button reflects
			// only this reply.
			btn_out.setEnabled(true);
			mRansomCardResponse=response;
			if(TextUtils.isEmpty(response.getAccrem())){
				btn_out.setEnabled(false);
				// An empty accrem is stored as a blank ResponseError, sending the save chain down
				// the no-accrem path.
				mRansomCardResponse =new ResponseError();
			}
			
			if(isFromSaveBtn)
				onGetRansomCardWhenSave();
		};
		@Override
		public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
			// An error disables taking money and is cached for the save chain.
			btn_out.setEnabled(false);
			mRansomCardResponse=response;
			if(isFromSaveBtn)
				onGetRansomCardWhenSave();
		};
		@Override
		public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
			if(isFromSaveBtn){
				showLongToast(R.string.exception_default);
				dismissLoadingDialog();
			}
		};
	};
	
	/**修改快速赎回卡请求回调*/
	BocopHttpResponseHandler<ResultResponse> mChangeRansomCardResponseHandler=new BocopHttpResponseHandler<ResultResponse>(ResultResponse.class) {
		@Override
		public void onStart() {
			showLoadingDialog();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String statusLine,ResultResponse response) {
			// Only result "0" counts as success. The new ransom card is recorded locally from
			// mWillChange2RansomCard instead of being queried again, and then the save chain
			// continues; any other result is shown as a failure.
			if("0".equals(response.getResult())){
				mRansomCardResponse=new RansomCardResponse();
				((RansomCardResponse)mRansomCardResponse).setAccrem(mWillChange2RansomCard.getLmtamt());
				((RansomCardResponse)mRansomCardResponse).setCardNo(mWillChange2RansomCard.getAccno());
				onGetRansomCardWhenSave();
				btn_out.setEnabled(true);
			}else{
				showLongToast("修改失败!");
			}
		}
		@Override
		public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
			showLongToast(response.getRtnmsg());
			// Taking money stays disabled while the ransom card change has not succeeded.
			btn_out.setEnabled(false);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
			showLongToast(R.string.exception_default);
			btn_out.setEnabled(false);
		}
		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}
	};
	
	/**查询最近使用的基金*/
	BocopHttpResponseHandler<LastUseFundResponse> mLastUseFundResponseHandler=new BocopHttpResponseHandler<LastUseFundResponse>(LastUseFundResponse.class) {
		@Override
		public void onStart() {
			if(isFromSaveBtn)
				showLoadingDialog();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String statusLine,LastUseFundResponse response) {
			// Both success and error are cached, since onGetLastUseFundWhenSave branches on which
			// type is stored.
			mLastUseFundResponse=response;
			if(isFromSaveBtn)
				onGetLastUseFundWhenSave();
		}
		@Override
		public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
			mLastUseFundResponse=response;
			if(isFromSaveBtn)
				onGetLastUseFundWhenSave();
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
			if(isFromSaveBtn){
				dismissLoadingDialog();
				// The failure's own message is shown, and the chain stops with the cache
				// unchanged.
				showLongToast(throwable.getMessage());
			}
		}
	};
	
	/**查询保证金*/
	private BocopHttpResponseHandler<AccremResponse> mQuerySecurityCardSignResponseHandler=new BocopHttpResponseHandler<AccremResponse>(AccremResponse.class) {
		@Override
		public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
			// A failure caches nothing, so the next save attempt queries again.
			if(isFromSaveBtn)
				showLongToast(throwable.getMessage());
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String statusLine,AccremResponse response) {
			mAccremResponse=response;
			if(isFromSaveBtn)
				onGetIsBindSecurityCardSignWhenSave();
		}
		@Override
		public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
			mAccremResponse=response;
			if(isFromSaveBtn)
				onGetIsBindSecurityCardSignWhenSave();
		}
		@Override
		public void onFinish() {
			// Dismissed only on the save path, matching where the chain showed the dialog.
			if(isFromSaveBtn)
				dismissLoadingDialog();
		}
	};
	/**
	 * Access token request made when no usable card exists; its token is passed to
	 * AddCardActivity, whose result arrives as REQUEST_CODE_BIND_NEW_CARD.
	 */
	private BocopHttpResponseHandler<AccessToken> reqAccessToken = new BocopHttpResponseHandler<AccessToken>(AccessToken.class) {
		
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,	String statusLine, AccessToken response) {
			// A null reply opens nothing and shows the token request message instead.
			if (response != null) {
				Intent intent = new Intent(getActivity(), AddCardActivity.class);
				intent.putExtra("accessToken", response.getAccessToken());
				startActivityForResult(intent, REQUEST_CODE_BIND_NEW_CARD);
			} else {
				showShortToast(R.string.reqAccessToken);
			}
		}

		@Override
		public void onError(int statusCode, Header[] headers, String statusLine, ResponseError response) {
			showLongToast(response.getRtnmsg());
		}

		public void onFailure(int statusCode, Header[] headers, String statusLine, Throwable throwable) {
			showShortToast(R.string.exception_default);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}
	};
	
	/**
	 * The income type tells IncomeActivity which figure to open with.
	 */
	private void startIncomeActivity(int type){
		Intent intent = new Intent(getActivity(), IncomeActivity.class);
		intent.putExtra("income_type", type);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen ends whatever loading dialog the chain left open.
		dismissLoadingDialog();
		if(requestCode==REQUEST_CODE_TAKE_OR_SAVE_MONEY&&((resultCode==SaveMoneyActivity.RESULT_CODE_SAVE_OK||resultCode==TakeMoneyActivity.RESULT_CODE_TAKE_OK)))
		{
			// Refreshes the card list with no handler, so this fragment's cache is not updated by
			// it.
			CardNet.queryCardListInfoWithBalance(getActivity(),null);
			IncomeNet.queryIncomeSummary(getActivity(),new IncomeSummaryCriteria(), responseHandler);
			if(resultCode==SaveMoneyActivity.RESULT_CODE_SAVE_OK){
				// After a save, a missing or failed ransom card is replaced by the fund's global
				// one, which also enables taking money.
				if((mRansomCardResponse==null||mRansomCardResponse instanceof ResponseError)&&GlobaleParms.currentFund.getRansomCard()!=null){
					mRansomCardResponse=GlobaleParms.currentFund.getRansomCard();
					btn_out.setEnabled(true);
				}
				// The retry uses a proxy that only stores the result, so the save chain does not
				// restart.
				if(mLastUseFundResponse instanceof ResponseError)
					FundNet.queryLastUseFund(getActivity(),new BocopHttpResponseHandlerProxy<LastUseFundResponse>(LastUseFundResponse.class) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String statusLine,LastUseFundResponse response) {
							mLastUseFundResponse=response;
						}
						@Override
						public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
							mLastUseFundResponse=response;
						}
					});
			}
		}
		if(requestCode==REQUEST_CODE_OPEN_PENSION&&resultCode==OpenPensionActivity.RESULT_CODE_SUCCESS){
			// The opened service's accrem is cached as a sign result, and saving opens with it
			// straight away.
			String accrem=data.getStringExtra("SECURITY_CARD_LMTAMT");
			mAccremResponse=new AccremResponse();
			((AccremResponse)mAccremResponse).accrem=accrem;
			Bundle bundle =new Bundle();
			bundle.putString("SECURITY_CARD_LMTAMT", accrem);
			startActivityForResult(builderIntent(SaveMoneyActivity.class,bundle), REQUEST_CODE_TAKE_OR_SAVE_MONEY);
		}
		if(requestCode==REQUEST_CODE_BIND_NEW_CARD&&resultCode==AddCardActivity.RESULT_CODE_BIND_SUCCESS){
			// The sign cache is cleared so the next save asks the server again after the new card.
			mAccremResponse=null;
			CardNet.queryCardListInfoWithBalance(getActivity(),new BocopHttpResponseHandler<CardListInfo>(CardListInfo.class) {
				@Override
				public void onStart() {
					super.onStart();
					showLoadingDialog();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String statusLine,CardListInfo response) {
					mCardListInfo=response;
					RansomCardChangeCriteria criteria=new RansomCardChangeCriteria();
					// The first card in the refreshed list becomes the ransom card, with its
					// lmtamt as both old and new accrem; mChangeRansomCardResponseHandler then
					// continues the chain.
					mWillChange2RansomCard=response.getCardnolist().get(0);
					criteria.oldAccrem=mWillChange2RansomCard.getLmtamt();
					criteria.newAccrem=mWillChange2RansomCard.getLmtamt();
					CardNet.changeRansomCard(getActivity(),criteria,mChangeRansomCardResponseHandler);
				}
				@Override
				public void onError(int statusCode, Header[] headers, String statusLine,ResponseError response) {
					mCardListInfo=response;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String statusLine,Throwable throwable) {
					showLongToast("卡列表刷新失败");
				}
				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoadingDialog();
				}
			});;
		}
		if(requestCode==REQUEST_CODE_MODIFY_RANSOM_CARD&&resultCode==MyCardActivity.RESULT_CODE_MODIFY_RANSOM_CARD_SUCCESS){
			// The chosen card replaces the cached ransom card, and saving opens with the accrem
			// from the last used fund response, or with the list's default card when there is none.
			mRansomCardResponse=data.getSerializableExtra("RANSOM_CARD");
			Bundle bundle =new Bundle();
			bundle.putString("SECURITY_CARD_LMTAMT", mLastUseFundResponse instanceof LastUseFundResponse?((LastUseFundResponse)mLastUseFundResponse).getAccrem():null);
			bundle.putBoolean("IS_USED_FUND", true);
			startActivityForResult(builderIntent(SaveMoneyActivity.class,bundle), REQUEST_CODE_TAKE_OR_SAVE_MONEY);
		}
	}
	
	@Override
	public void onShow(Intent intent) {
		// Runs only after init has found the views.
		if(isInit){
			if(GlobaleParms.cardList.get()!=null&&GlobaleParms.cardList.get().getCardnolist()!=null){
				mCardListInfo=GlobaleParms.cardList.get();
			}
				
			// On a fund switch the screen resets to zeros, then startIncomeAnim draws the new
			// fund's cached summary, the save flag is cleared and taking money stays off until its
			// ransom card replies.
			if(mFund!=GlobaleParms.currentFund){
				btn_in.setEnabled(true);
				mFund=GlobaleParms.currentFund;
				showLoadingDialog();
				setTitleInfo();
				mtv_yesterday_income.setText("0.00");
				mtv_total_income.setText("0.00");
				mtv_total_money.setText("0.00");
				mtv_seven_income.setText("0.0000");
				mtv_ten_income.setText("0.00");
				startIncomeAnim();
				isFromSaveBtn=false;
				btn_out.setEnabled(false);
				
				// After two seconds message 292 queries the income summary again for the new fund.
				new Thread(){
					public void run() {
						SystemClock.sleep(2000);
						handler.sendEmptyMessage(292);
					};
				}.start();
				
				CardNet.queryRansomCard(getActivity(),mFund,mRansomCardnoResponseHandler);
				FundNet.queryLastUseFund(getActivity(),mLastUseFundResponseHandler);
				// Passed with no handler, so this fragment does not use the maximum amount reply.
				FundNet.queryQuicklyRansomMaxAmount(getActivity(), null);
				btn_in.setBackgroundResource(GlobaleParms.currentFund==Fund.JS?R.drawable.btn_oriange_selector:R.drawable.btn_blue_selector);
			}
			// Retries drawing the summary while the last drawn one did not pass checkData.
			if(!initIncomeSummary&&GlobaleParms.currentFund.getIncomeSummary()!=null){
				startIncomeSummaryAnim();
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(intent!=null) {
			// Any launch of the save screen first drops the loading dialog.
			if(intent.getComponent()!=null&&SaveMoneyActivity.class.getName().equals(intent.getComponent().getClassName())) {
				dismissLoadingDialog();
			}
			// Launches only while resumed and while this is the home activity's current fragment;
			// otherwise the intent is dropped and nothing opens.
			if(isResume&&getHomeActivity().getCurrentFragment()==this){
				dismissLoadingDialog();
				super.startActivityForResult(intent, requestCode);
			}
		}
	}
}
