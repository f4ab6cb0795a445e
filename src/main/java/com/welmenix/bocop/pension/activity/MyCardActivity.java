/*
 * Shows the account's bank cards in a pull-to-refresh list and lets the user choose which one
 * becomes the ransom card. loadData sends two independent requests, one for the current ransom
 * card and one for the card list with balances. Because either reply may arrive first, both
 * handlers move the card whose lmtamt equals the ransom card's accrem to the front of the list.
 * Submitting the focused card sends a change request, and success updates GlobaleParms.currentFund
 * and sets the activity result. Adding a card first fetches an access token and opens
 * AddCardActivity; a successful bind reloads the list, and if the list was empty before, the first
 * card is made the ransom card automatically.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.CardSelectAdapter;
import com.welmenix.bocop.pension.bean.card.AccessToken;
import com.welmenix.bocop.pension.bean.card.CardInfo;
import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.card.RansomCardChangeCriteria;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.CardNet;
import com.welmenix.bocop.pension.view.UnderlineTextView;
import com.welmenix.bocop.pension.view.pulltorefresh.PullToRefreshBase;
import com.welmenix.bocop.pension.view.pulltorefresh.PullToRefreshListView;
import com.welmenix.bocop.pension.utils.StringUtil;

import org.apache.http.Header;

/**
 * 我的卡包
 * 
 */
public class MyCardActivity extends BaseActivity {
	/*************************
	 * 常量 *
	 *************************/
	private static final int REQUEST_CODE_BIND_NEW_CARD = 1;

	/**
	 * Returned with an intent carrying KEY_RANSOM_CARD after a change succeeds.
	 */
	public static final int RESULT_CODE_MODIFY_RANSOM_CARD_SUCCESS = 1;
	/**
	 * Extra key for the new RansomCardResponse in the result intent.
	 */
	public static final String KEY_RANSOM_CARD = "RANSOM_CARD";
	public static final int RESULT_CODE_CARD_NUMBER_CHANGE = 1;
	
	/*************************
	 * 组件/视图 *
	 *************************/
	PullToRefreshListView plistview;
	Button btn_submit;
	CardSelectAdapter adapter;
	/**
	 * Set by the ransom-card query, or rebuilt after a successful change; the submit click reads
	 * it, so that query must have succeeded first.
	 */
	RansomCardResponse mRansomCardResponse;
	View ll_error;
	private UnderlineTextView btn_add_card;
	/*************************
	 * 变量 *
	 *************************/
	boolean bindCardSuccessWhenEmptyCardList;
	/**
	 * True only for a pull gesture, so onStart skips the dialog the list already shows a spinner
	 * for. onStart resets it, so later requests show the dialog again.
	 */
	boolean isPullRefresh;
	/**
	 * Main-thread handler, used only to delay the refresh-complete call.
	 */
	Handler handler = new Handler();
	/**
	 * Card that the pending change request targets; the change handler's onSuccess reads it to
	 * build the new ransom card.
	 */
	CardInfo mWillChange2RansomCard;
	/**
	 * Holds either the last CardListInfo or the last ResponseError, so onActivityResult can tell
	 * whether the list was empty.
	 */
	Object mCardListInfoResponse;

	/**
	 * 赎回卡变更请求参数
	 */
	RansomCardChangeCriteria criteria = new RansomCardChangeCriteria();

	/**
	 * Handles both user-chosen changes and the automatic change after the first card is bound.
	 */
	BocopHttpResponseHandler<ResultResponse> mChangeRansomCardResponseHandler = new BocopHttpResponseHandler<ResultResponse>(
			ResultResponse.class) {
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse response) {
			// Only the result "0" counts as success; any other value shows the failure toast.
			if ("0".equals(response.getResult())) {
				showLongToast("恭喜你！设置成功");

				// 设置全局变量的赎回卡信息
				mRansomCardResponse = new RansomCardResponse();
				// The chosen card's lmtamt becomes accrem and its accno the card number. The
				// global fund copy is updated so other screens see the new card.
				mRansomCardResponse.setAccrem(mWillChange2RansomCard.getLmtamt());
				mRansomCardResponse.setCardNo(mWillChange2RansomCard.getAccno());
				GlobaleParms.currentFund.setRansomCard(mRansomCardResponse);

				Intent intent = new Intent();
				intent.putExtra(KEY_RANSOM_CARD, mRansomCardResponse);
				// The result is set but the activity is not finished, so the caller receives it
				// when the user leaves this screen.
				setResult(RESULT_CODE_MODIFY_RANSOM_CARD_SUCCESS, intent);
			} else {
				showLongToast("修改失败!");
			}
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
			showLongToast(error.getRtnmsg());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			showLongToast(R.string.exception_default);
		}

		public void onFinish() {
			dismissLoadingDialog();
		}
	};

	private BocopHttpResponseHandler<RansomCardResponse> mRansomCardnoResponseHandler = new BocopHttpResponseHandler<RansomCardResponse>(
			RansomCardResponse.class) {
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, RansomCardResponse response) {
			mRansomCardResponse = response;
			// An empty accrem means there is no ransom card to change, so the submit button stays
			// hidden.
			if (StringUtil.isNullOrEmpty(response.getAccrem())) {
				btn_submit.setVisibility(View.GONE);
			} else {
				// 将默认的卡置于可用银行卡列表的第一个
				if (adapter.getCardInfos() != null && mRansomCardResponse != null) {
					CardInfo findCard = null;
					// If several cards match, the last one wins.
					for (CardInfo cardInfo : adapter.getCardInfos()) {
						if (mRansomCardResponse.getAccrem() != null
								&& mRansomCardResponse.getAccrem().equals(cardInfo.getLmtamt())) {
							findCard = cardInfo;
						}
					}

					// remove returns true only if the card was in the list. For example, [A, B, C]
					// with C matching becomes [C, A, B], and setCardList redraws the list.
					if (findCard != null && adapter.getCardInfos().remove(findCard)) {
						adapter.getCardInfos().add(0, findCard);
						adapter.setCardList(adapter.getCardInfos());
					}
				}

				btn_submit.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
			// On error or failure, changing is impossible, so submit is hidden.
			btn_submit.setVisibility(View.GONE);
		}

		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			btn_submit.setVisibility(View.GONE);
		}

	};
	/**
	 * 帐户的银行卡列表
	 */
	private BocopHttpResponseHandler<CardListInfo> mCardListInfoResponseHandler = new BocopHttpResponseHandler<CardListInfo>(
			CardListInfo.class) {
		public void onStart() {
			// A pull refresh already shows the list's own indicator, so no dialog is needed.
			if (!isPullRefresh) {
				showLoadingDialog();
			}
			isPullRefresh = false;
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, CardListInfo cardListInfo) {
			mCardListInfoResponse = cardListInfo;
			// 移动当前赎回卡到列首位
			if (cardListInfo.getCardnolist() != null && mRansomCardResponse != null) {
				CardInfo findCard = null;
				for (CardInfo cardInfo : cardListInfo.getCardnolist()) {
					if (mRansomCardResponse.getAccrem() != null
							&& mRansomCardResponse.getAccrem().equals(cardInfo.getLmtamt())) {
						findCard = cardInfo;
					}
				}

				if (findCard != null && cardListInfo.getCardnolist().remove(findCard)) {
					cardListInfo.getCardnolist().add(0, findCard);
				}
			}

			ll_error.setVisibility(View.GONE);
			plistview.setVisibility(View.VISIBLE);
			adapter.setCardList(cardListInfo.getCardnolist());

			// 空卡处理: only the first reload after the bind, so later reloads send no change
			if (bindCardSuccessWhenEmptyCardList && cardListInfo.getCardnolist() != null
					&& !cardListInfo.getCardnolist().isEmpty() && cardListInfo.getCardnolist().get(0) != null) {
				// There was no earlier ransom card, so the old and new accrem are both set to the
				// first card's lmtamt.
				bindCardSuccessWhenEmptyCardList = false;
				mWillChange2RansomCard = cardListInfo.getCardnolist().get(0);
				criteria.oldAccrem = mWillChange2RansomCard.getLmtamt();
				criteria.newAccrem = mWillChange2RansomCard.getLmtamt();

				CardNet.changeRansomCard(getContext(), criteria, mChangeRansomCardResponseHandler);
			}
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
			// The error is kept so onActivityResult can check its message code.
			mCardListInfoResponse = error;
			showShortToast(error.getRtnmsg());
			// On an error the list stays visible with its old contents; only a transport failure
			// shows ll_error, which retries when tapped.
			ll_error.setVisibility(View.GONE);
			plistview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			showShortToast(R.string.exception_default);
			ll_error.setVisibility(View.VISIBLE);
			plistview.setVisibility(View.GONE);
		}

		public void onFinish() {
			// The refresh is completed 500 ms later on the main thread, while the loading dialog
			// closes at once.
			handler.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					plistview.onRefreshComplete();
				}
			}, 500);
			dismissLoadingDialog();
		}
	};

	public void setLayout() {
		setContentView(R.layout.activity_my_card, FLAG_TITLE_LINEARLAYOUT);
	}

	/**
	 * Assigns the views and adapter that every response handler touches, so it must run before any
	 * response arrives.
	 */
	public void init() {
		plistview = (PullToRefreshListView) findViewById(R.id.plistview);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_add_card = (UnderlineTextView) findViewById(R.id.btn_add_card);
		ll_error = findViewById(R.id.ll_error);
		ll_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		getTitlebarView().setTitleRes(R.string.my_bank_card);

		btn_add_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A token is required before AddCardActivity can be opened; see reqAccessToken.
				CardNet.reqAccessToken(MyCardActivity.this, reqAccessToken);
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The focused index comes from the item-click listener below.
				mWillChange2RansomCard = adapter.getItem(adapter.getFocusedIndex());
				// The card already set as ransom card only shows a toast; any other card sends a
				// change request from the current accrem to its lmtamt.
				if (mRansomCardResponse.getAccrem() != null
						&& mRansomCardResponse.getAccrem().equals(mWillChange2RansomCard.getLmtamt())) {
					showLongToast("此卡已是默认入账卡");
				} else {
					criteria.oldAccrem = mRansomCardResponse.getAccrem();
					criteria.newAccrem = mWillChange2RansomCard.getLmtamt();

					CardNet.changeRansomCard(getContext(), criteria, mChangeRansomCardResponseHandler);
				}
			}
		});

		adapter = new CardSelectAdapter(this);
		plistview.getRefreshableView().setAdapter(adapter);
		// The dialog cannot be cancelled, so the user cannot act while a request is running.
		getLoadingDialog().setCancelable(false);

		plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullRefresh = true;
				loadData();
			}
		});

		plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before it becomes the adapter index;
				// for example, position 2 focuses adapter item 1.
				adapter.setFocusedIndex(position - 1);
			}
		});

		/**
		 * 清空全局的卡列表
		 */
		GlobaleParms.cardList.clear();
	}

	/**
	 * Both requests run independently and their replies may arrive in either order; see the
	 * reordering in both handlers.
	 */
	public void loadData() {
		CardNet.queryRansomCard(getContext(), mRansomCardnoResponseHandler);
		CardNet.queryCardListInfoWithBalance(getContext(), mCardListInfoResponseHandler);
	}

	/**
	 * 添加银行卡的reqAccessToken
	 */
	BocopHttpResponseHandler<AccessToken> reqAccessToken = new BocopHttpResponseHandler<AccessToken>(AccessToken.class) {

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, AccessToken object) {
			// A null token object shows the reqAccessToken message and opens nothing.
			if (object != null) {
				Intent intent = new Intent(getContext(), AddCardActivity.class);
				intent.putExtra("accessToken", object.getAccessToken());
				// The bind result comes back in onActivityResult under REQUEST_CODE_BIND_NEW_CARD.
				startActivityForResult(intent, REQUEST_CODE_BIND_NEW_CARD);
			} else {
				showShortToast(R.string.reqAccessToken);
			}
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
			showLongToast(error.getRtnmsg());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			showShortToast(R.string.exception_default);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful bind from this screen's request is handled; any other result does
		// nothing.
		if (requestCode == REQUEST_CODE_BIND_NEW_CARD && resultCode == AddCardActivity.RESULT_CODE_BIND_SUCCESS) {
			// 根据卡列表请求错误码来决定, 是否在向列表中添加银行卡时, 同时添加默认入账卡信息
			if (mCardListInfoResponse != null) {
				if (mCardListInfoResponse instanceof ResponseError) {
					ResponseError error = (ResponseError) mCardListInfoResponse;
					// A list error with message code 3800015 also marks the empty case.
					if ("3800015".equals(error.getMsgcde())) {
						bindCardSuccessWhenEmptyCardList = true;
					}
				} else if (mCardListInfoResponse instanceof CardListInfo) {
					CardListInfo cardListInfo = (CardListInfo) mCardListInfoResponse;
					// A null or empty list sets the flag; a non-empty list clears it. If no list
					// reply has arrived yet, the flag is left unchanged.
					if (cardListInfo.getCardnolist() == null || cardListInfo.getCardnolist().size() == 0) {
						bindCardSuccessWhenEmptyCardList = true;
					} else {
						bindCardSuccessWhenEmptyCardList = false;
					}
				}
			}

			// Only the card list is reloaded here, not the ransom card.
			GlobaleParms.cardList.clear();
			CardNet.queryCardListInfoWithBalance(getContext(), mCardListInfoResponseHandler);
		}
	}
}
