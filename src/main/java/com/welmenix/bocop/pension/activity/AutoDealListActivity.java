/*
 * Shows the user's automatic-purchase plan and lets them add, modify or cancel it. loadData first
 * sends a contract-sign request with the reserved limit amount from the intent. The sign handler's
 * onFinish then queries the auto-deal list. The list handler switches between an empty view with
 * the add button and a button bar for modify and cancel, keeps the first item as the deal those
 * buttons act on, fills the adapter and starts a card query with balances. A cancel, or a
 * successful return from AutoDealActivity, re-queries the list through the same handler.
 */
package com.welmenix.bocop.pension.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.AutoDealInfoAdapter;
import com.welmenix.bocop.pension.bean.autodeal.AutoDealInfo;
import com.welmenix.bocop.pension.bean.autodeal.AutoDealListInfo;
import com.welmenix.bocop.pension.bean.autodeal.QueryAutoDealCriteria;
import com.welmenix.bocop.pension.bean.card.CardInfo;
import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.bean.fund.ContractSignCriteria;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.AutoDealNet;
import com.welmenix.bocop.pension.net.CardNet;
import com.welmenix.bocop.pension.net.FundNet;
import com.welmenix.bocop.pension.view.PTAlertDialog;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.log.LogUtil;

import org.apache.http.Header;

/**
 * 自动买入列表
 */
public class AutoDealListActivity extends BaseActivity{
	View rl_container,ll_btn_container;
	private TextView tv_add;
	private ListView lv;
	AutoDealInfoAdapter adapter;

	/**
	 * Signing state passed to AutoDealActivity when adding. It starts from the intent and becomes
	 * true on a sign result of "0" or after an add returns success.
	 */
	boolean mIsSign;
	
	/* **************************REQUEST_CODE******************************/
	private static final int REQUEST_CODE_ADD_AUTODEAL = 1;
	/**
	 * These codes tell onActivityResult whether the returning AutoDealActivity was an add or a
	 * modify.
	 */
	private static final int REQUEST_CODE_MODIFY_AUTODEAL = 4;
	
	public static final String KEY_IS_SIGN = "is_sign";
	/** 预留限额 */
	private String lmtamt;
	/**
	 * Set once an add returns success, so that finish can report RESULT_CODE_ADD_DEAL_OK to this
	 * screen's caller.
	 */
	private boolean addOk; 
	
	@Override
	public void getDataFromBefore() {
		mIsSign = getIntent().getBooleanExtra(KEY_IS_SIGN, false);
		lmtamt = getIntent().getStringExtra("lmtamt");
		mDefaultCard = (CardInfo) getIntent().getSerializableExtra("mDefaultCard");
		
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_regular_save_list, FLAG_TITLE_LINEARLAYOUT);
		
	}

	@Override
	public void loadData() {
		// Empties the shared GlobaleParms.cardList before the request chain starts; init clears it
		// as well.
		GlobaleParms.cardList.clear();
		// The list query is not called here; it is started from the sign handler's onFinish, so
		// the sign request always comes first.
		FundNet.signContract(this, new ContractSignCriteria(lmtamt, ""), mContractSignResponseHandler);
	}
	
	@Override
	public void init() {
		getTitlebarView().setTitle("自动买入");
		// The title colour comes from the current fund's style, and the cancel dialog reuses the
		// same resource.
		getTitlebarView().setRootBackground(GlobaleParms.currentFund.style.title_bg_res);
		ll_btn_container = findViewById(R.id.ll_btn_container);
		lv = (ListView) findViewById(R.id.lv);
		rl_container = findViewById(R.id.rl_container);
		tv_add = (TextView) findViewById(R.id.tv_add);
		adapter = new AutoDealInfoAdapter(this);
		lv.setAdapter(adapter);
		
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AutoDealActivity.class);
				intent.putExtra(KEY_IS_SIGN, mIsSign);
				// The current signing state goes along with the add request, and the result is
				// matched against REQUEST_CODE_ADD_AUTODEAL.
				startActivityForResult(intent, REQUEST_CODE_ADD_AUTODEAL);
			}
		});
		
		findViewById(R.id.btn_backout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first listener only dismisses the dialog; the second dismisses it and then
				// calls doDeleteAutoDeal.
				PTAlertDialog dlg = (PTAlertDialog) UI.obtainAlertDialog(
						getContext(),"撤销自动买入", "亲，您确定要撤销该自动买入吗？", null, null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								doDeleteAutoDeal();
							}
						});
				dlg.setTitleBackgroundResource(GlobaleParms.currentFund.style.title_bg_res);
				dlg.show();
			}
		});
		
		findViewById(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AutoDealActivity.class);
				intent.putExtra("type", AutoDealActivity.TYPE_MODIFY);
				// mDealInfo is the first item of the last list result. This button bar is only
				// made visible when that list was non-empty.
				intent.putExtra("info", mDealInfo);
				startActivityForResult(intent, REQUEST_CODE_MODIFY_AUTODEAL);
			}
		});
		GlobaleParms.cardList.clear();
	}
	
	final void doDeleteAutoDeal(){
		// Deletes the plan by mDealInfo's treaty number. On success the list is queried again, so
		// an emptied list switches the screen back to the add view.
		AutoDealNet.deleteAutoDeal(this,mDealInfo.getTreatyNo(),new BocopHttpResponseHandler<ResultResponse>(ResultResponse.class) {

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString, ResultResponse response) {
				AutoDealNet.queryAutoDeal(AutoDealListActivity.this, new QueryAutoDealCriteria(), mAutoDealListInfoResponseHandler);
			}
			
			@Override
			public void onError(int statusCode, Header[] headers,
					String responseString, ResponseError e) {
				showLongToast(e.getRtnmsg());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable e) {
				showLongToast(R.string.exception_default);
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Stores the card list with balances in mCardListInfo; errors only show a toast.
	 */
	BocopHttpResponseHandler<CardListInfo> mCardListInfoResponseHandler = new BocopHttpResponseHandler<CardListInfo>(CardListInfo.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString, CardListInfo mCardListInfo) {
			AutoDealListActivity.this.mCardListInfo = mCardListInfo;
		}

		@Override
		public void onError(int statusCode, Header[] headers,
				String responseString, ResponseError e) {
			showShortToast(e.getRtnmsg());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable e) {
			showShortToast(R.string.exception_default);
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}
	};
	protected CardListInfo mCardListInfo;
	private CardInfo mDefaultCard;
	
	private BocopHttpResponseHandlerProxy<ResultResponse> mContractSignResponseHandler 
		= new BocopHttpResponseHandlerProxy<ResultResponse>(ResultResponse.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response, ResultResponse responseBean) {
			// A result of "0" marks the user as signed; any other result leaves mIsSign as it was.
			if ("0".equals(responseBean.getResult())) {
				mIsSign = true;
				LogUtil.debug("开户成功: onSuccess " + response);
			} else {
				LogUtil.debug("开户成功: onSuccess " + response);
			}
			
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			LogUtil.debug("开户失败: onFailure " + e.getMessage());
			
		}
		
		@Override
		public void onError(int statusCode, Header[] headers,
				String errorResponse, ResponseError error) {
			LogUtil.debug("开户错误: " + error.getRtnmsg());
			
		}
		
		@Override
		public void onFinish() {
			// Starting the list query from onFinish rather than onSuccess ties it to the end of
			// the sign request instead of only to a successful sign.
			AutoDealNet.queryAutoDeal(AutoDealListActivity.this, new QueryAutoDealCriteria(), mAutoDealListInfoResponseHandler);
			
		}
	};
	
	protected AutoDealInfo mDealInfo;
	
	BocopHttpResponseHandler<AutoDealListInfo> mAutoDealListInfoResponseHandler = new BocopHttpResponseHandler<AutoDealListInfo>(AutoDealListInfo.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString, AutoDealListInfo mAutoDealListInfo) {
			Log.e("AutoDealListActivity", String.valueOf(mAutoDealListInfo.getItems()));
			Log.e("AutoDealListActivity", responseString);
			
			// A null or empty list shows rl_container with the add button and hides the modify and
			// cancel bar. Otherwise the bar is shown and only item 0 is kept. For example, with
			// two plans returned, modify and cancel act on the first one.
			if (mAutoDealListInfo.getItems() == null 
					|| mAutoDealListInfo.getItems().size() <= 0) {
				rl_container.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.GONE);
			} else {
				rl_container.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.VISIBLE);
				mDealInfo = mAutoDealListInfo.getItems().get(0);
			}
			// A card balance query follows every successful list result, and its handler fills
			// mCardListInfo.
			CardNet.queryCardListInfoWithBalance(getContext(), mCardListInfoResponseHandler);
			if (mAutoDealListInfo.getItems() == null 
					|| mAutoDealListInfo.getItems().size() <= 0) {
				rl_container.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.GONE);
			} else {
				rl_container.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.VISIBLE);
			}
			// The adapter gets the list exactly as received, which may be null when there are no
			// items.
			adapter.setData(mAutoDealListInfo.getItems());
		}

		@Override
		public void onError(int statusCode, Header[] headers,
				String responseString, ResponseError error) {
			showLongToast(error.getRtnmsg());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable e) {
			showLongToast(R.string.exception_default);
		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The add result is compared with this class's own RESULT_CODE_ADD_DEAL_OK (1), while a
		// modify is compared with AutoDealActivity.RESULT_CODE_MODIFY_OK.
		if(requestCode == REQUEST_CODE_ADD_AUTODEAL && resultCode == RESULT_CODE_ADD_DEAL_OK){
			mIsSign = true;
			addOk = true;
			AutoDealNet.queryAutoDeal(this, new QueryAutoDealCriteria(), mAutoDealListInfoResponseHandler);
		}
		if(requestCode == REQUEST_CODE_MODIFY_AUTODEAL && resultCode == AutoDealActivity.RESULT_CODE_MODIFY_OK){
			AutoDealNet.queryAutoDeal(this, new QueryAutoDealCriteria(), mAutoDealListInfoResponseHandler);
		}
	}
	
	public static final int RESULT_CODE_ADD_DEAL_OK = 1;
	@Override
	public void finish() {
		// Only when an add succeeded during this visit does the caller receive
		// RESULT_CODE_ADD_DEAL_OK; otherwise no result is set here.
		if(addOk){
			setResult(RESULT_CODE_ADD_DEAL_OK);
			super.finish();
		}
		super.finish();
	}
}
