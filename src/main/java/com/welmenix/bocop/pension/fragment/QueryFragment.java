/*
 * Shows the account's transaction records in one of four lists picked from a drop-down title: all,
 * withdrawals, deposits, or investment records. Picking a type runs changeType, which sets the
 * type, search code and cached list, then enters loading mode. onModeChange then cancels any
 * pending request and fetches the first page, and the matching response handler fills the adapter
 * and switches to content, empty or failed mode. Further pages come from each adapter's load-more
 * listener, which continues from a running record count. onShow acts only after init has run, and
 * each time resets the view to All, emptying the caches first if the current fund changed.
 */
package com.welmenix.bocop.pension.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.BusinessNotesAdapter;
import com.welmenix.bocop.pension.adapter.InvestRecordAdapter;
import com.welmenix.bocop.pension.bean.autodeal.InvestItem;
import com.welmenix.bocop.pension.bean.autodeal.InvestRecordCriteria;
import com.welmenix.bocop.pension.bean.autodeal.InvestRecordResponse;
import com.welmenix.bocop.pension.bean.business.TradingDetailCriteria;
import com.welmenix.bocop.pension.bean.business.TradingDetailListInfo;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.TabFragment;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.AutoDealNet;
import com.welmenix.bocop.pension.net.BusinessNet;
import com.welmenix.bocop.pension.view.BusinessTypeSelectPopupWindow;
import com.welmenix.bocop.pension.view.LoadMoreView;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.http.RequestHandle;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水 Fragment 查询数据
 */
public class QueryFragment extends TabFragment {

	/** 全部 */
	public static final int TYPE_ALL = 0;

	/** 取款 */
	public static final int TYPE_TAKE_OUT = 1;

	/** 存款 */
	public static final int TYPE_SAVE = 2;

	/** 投资查询 */
	public static final int TYPE_INVEST_RECORD = 3;



	/**
	 * The three trading lists are static, so their items are shared by every instance of this
	 * fragment and outlive it. The instance initializer gives each list a non-null empty item
	 * list, so code can clear it and add to it without null checks.
	 */
	public static final TradingDetailListInfo mTakeListInfo = new TradingDetailListInfo() {
		private static final long serialVersionUID = 1L;
		{
			setItems(new ArrayList<>());
		}
	};

	public static final TradingDetailListInfo mSaveListInfo = new TradingDetailListInfo() {
		private static final long serialVersionUID = 1L;
		{
			setItems(new ArrayList<>());
		}
	};

	public static final TradingDetailListInfo mAllListInfo = new TradingDetailListInfo() {
		private static final long serialVersionUID = 1L;
		{
			setItems(new ArrayList<>());
		}
	};



	/**
	 * Number of trading records received so far for the current type. The next page starts at
	 * loadNum + 1, and paging stops once this count reaches the server total.
	 */
	int loadNum = 0;

	/**
	 * List position applied when content is shown: zero after a fresh load, and loadNum + 1 after
	 * a load-more.
	 */
	int selection = 0;

	BusinessNotesAdapter adapter;

	/**
	 * Current TYPE_* value. The load-more handlers compare it with the value they captured at
	 * start, so they can drop a response that arrives after the user switched type.
	 */
	int mType;

	protected int mCurrent;

	View rl_title;

	ImageView iv_right;

	private TextView tv_title;

	BusinessTypeSelectPopupWindow mPopupWindow;

	private ListView lv;

	private View ll_empty;

	private View ll_error;

	protected View rl_loading;

	/**
	 * tranType sent with trading queries, set by changeType: empty for all, "6" for take out, "5"
	 * for save.
	 */
	String mSearchType;

	/**
	 * Set at the end of init. onShow does nothing until then, because it uses the views and
	 * adapters that init creates.
	 */
	private boolean isInit;

	/** 当前基金方 */
	private Fund mFund;

	/**
	 * Most recent request. It is cancelled when loading mode is entered, before the next
	 * first-page query replaces it.
	 */
	RequestHandle mRequestHandle;


	public static final String KEY_WANT_TYPE = "want_type";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return obtainContentView(R.layout.fragment_tab_query, container);
	}

	@Override
	public void init() {
		rl_title = findViewById(R.id.rl_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		lv = (ListView) findViewById(R.id.lv);
		lv_invest = (ListView) findViewById(R.id.lv_invest);
		ll_empty = findViewById(R.id.ll_empty);


		ll_error = findViewById(R.id.ll_error);
		rl_loading = findViewById(R.id.rl_loading);

		tv_title = (TextView) findViewById(R.id.tv_title);

		// The fund is captured here so that onShow can later detect a change of the global fund.
		mFund = GlobaleParms.currentFund;
		rl_title.setBackgroundResource(GlobaleParms.currentFund.style.title_bg_res);

		// Clicking the title toggles the type popup. The arrow switches to the open icon here and
		// back to the closed icon in the dismiss listener, so every way of closing the popup
		// restores it.
		rl_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAsDropDown(rl_title);
					iv_right.setImageResource(R.drawable.icon_pop_opening);
				}
			}
		});
		// Tapping the error view retries by re-entering loading mode, which reissues the
		// first-page query for the current type.
		ll_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeModeByFlag(FLAG_LOADING);
			}
		});
		// Both adapters and the popup are created before their listeners are attached and before
		// onShow can trigger a load.
		investRecordAdapter = new InvestRecordAdapter(getActivity());
		mPopupWindow = new BusinessTypeSelectPopupWindow(getActivity());
		mPopupWindow.setOnItemClickListener(new BusinessTypeSelectPopupWindow.OnItemClickListener() {

			@Override
			public void onItemClick(int type, String name) {
				changeType(type, name);
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_right.setImageResource(R.drawable.icon_pop_closed);
			}
		});

		adapter = new BusinessNotesAdapter(getActivity());
		if(mFund == Fund.JS){
			adapter.setBgColor(getResources().getColor(R.color.listitem_js_bg));
		}else{
			adapter.setBgColor(getResources().getColor(R.color.listitem_zy_bg));
		}
		adapter.setOnLoadListener(new LoadMoreView.OnLoadListener() {

			@Override
			public void onLoad() {

				// 交易流水详细查询
				TradingDetailCriteria bean = new TradingDetailCriteria();
				bean.tranType = mSearchType;
				// The last shown item's sequence number and date, together with firstResult =
				// loadNum + 1, tell the server where to continue. For example, with 20 records
				// loaded, firstResult is "21" and selection becomes 21.
				bean.tranSeqNo = adapter.getLastInfo().getTranSeqNo();
				bean.tranDate = adapter.getLastInfo().getTranDate();
				bean.firstResult = String.valueOf(loadNum + 1);

				selection = loadNum + 1;

				mRequestHandle = BusinessNet.queryTradingDetail(getActivity(), bean,
						new BocopHttpResponseHandlerProxy<TradingDetailListInfo>(TradingDetailListInfo.class){

							private int type;

							@Override
							public void onStart() {
								// Captures the type at start. If the user switches type before the
								// response arrives, onSuccess discards the page and turns off
								// load-more.
								type = mType;
								showLoadingDialog();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String rawJsonResponse,
									TradingDetailListInfo response) {
								if(type != mType){
									adapter.setHasMore(false);
								}else{
									// An empty page ends paging without changing the mode.
									if (response.getItems() == null || response.getItems().size() == 0) {

										adapter.setHasMore(false);
										return;
									}

									mListInfo.getItems().addAll(response.getItems());
									mListInfo.setTotalResult(response.getTotalResult() + "");
									adapter.setData(mListInfo.getItems());
									// Paging stops once the running count reaches the total. With
									// a total of 45 and pages of 20, 20 and 5, loadNum goes 20,
									// 40, 45 and hasMore goes true, true, false.
									loadNum = loadNum + response.getRecordCount();
									adapter.setHasMore(loadNum < response.getTotalResult());
									// Re-entering content mode reattaches the adapter and scrolls
									// to selection.
									changeModeByFlag(FLAG_CONTENT);
								}
							}

							@Override
							public void onError(int statusCode, Header[] headers,
									String rawJsonResponse, ResponseError error) {
								super.onError(statusCode, headers, rawJsonResponse,
										error);
								adapter.setHasMore(false);
								dismissLoadingDialog();
							}

							@Override
							public void onFinish() {
								// Resets the load-more footer so that another page can be
								// requested, and closes the loading dialog.
								adapter.onLoadComplete();
								dismissLoadingDialog();
							}
						});
			}
		});
		this.investRecordAdapter.setOnLoadListener(new LoadMoreView.OnLoadListener() {

			@Override
			public void onLoad() {

				// 投资记录查询
				InvestRecordCriteria bean = new InvestRecordCriteria();
				// Only the start index is sent, so the next page begins after the investLoadNum
				// records already held.
				bean.firstResult = String.valueOf(investLoadNum + 1);

				investSelection = investLoadNum + 1;

				mRequestHandle = AutoDealNet.queryDealRecord(getActivity(), bean,
						new BocopHttpResponseHandler<InvestRecordResponse>(InvestRecordResponse.class){

							private int type;

							@Override
							public void onStart() {
								type = mType;
								showLoadingDialog();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String rawJsonResponse,
									InvestRecordResponse response) {
								if(type != mType){
									investRecordAdapter.setHasMore(false);
								}else{
									if (response.getItems() == null || response.getItems().size() == 0) {
										investRecordAdapter.setHasMore(false);
										return;
									}
									mInvestListInfo.addAll(response.getItems());
									investRecordAdapter.setData(mInvestListInfo);
									// The total arrives as a string. When it is empty, paging stops,
									// because the end cannot be known.
									if (!TextUtils.isEmpty(response.getTotalResult())) {
										investLoadNum = investLoadNum + response.getRecordCount();
										investRecordAdapter.setHasMore(investLoadNum < Integer.valueOf(response.getTotalResult()));
									} else {
										investRecordAdapter.setHasMore(false);
									}
									changeModeByFlag(FLAG_CONTENT);
								}
							}

							@Override
							public void onError(int statusCode, Header[] headers,
									String rawJsonResponse, ResponseError error) {
								// Errors here only stop paging, and a transport failure only
								// closes the dialog. Neither one changes the mode.
								investRecordAdapter.setHasMore(false);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String rawJsonResponse, Throwable error) {
								dismissLoadingDialog();
							}

							@Override
							public void onFinish() {
								investRecordAdapter.onLoadComplete();
								dismissLoadingDialog();
							}
						});
			}
		});

		// The base class pairs each view with a mode flag. The investment list is not registered;
		// onModeChange shows or hides it directly.
		pushVisibleView(FLAG_CONTENT, lv);
		pushVisibleView(FLAG_EMPTY, ll_empty);
		pushVisibleView(FLAG_FAILED, ll_error);
		isInit = true;
	}

	/**
	 * Resets the scroll target, closes the popup, picks the search code and cached list, clears
	 * that list and enters loading mode, which reloads from the first record. For
	 * TYPE_INVEST_RECORD, mListInfo keeps its previous target, so that list's items are the ones
	 * cleared. Any type outside 0 to 3 throws.
	 */
	final void changeType(int type, String name) {
		selection = 0;
		mPopupWindow.dismiss();
		mType = type;
		tv_title.setText(name);
		if (type == TYPE_ALL) {
			mSearchType = "";
			mListInfo = mAllListInfo;
		} else if (type == TYPE_TAKE_OUT) {
			mSearchType = "6";
			mListInfo = mTakeListInfo;
		} else if (type == TYPE_SAVE) {
			mSearchType = "5";
			mListInfo = mSaveListInfo;
		} else if (type == TYPE_INVEST_RECORD) {
			this.investSelection = 0;
		}else{
			throw new RuntimeException("type [0-3]");
		}
		mListInfo.getItems().clear();
		changeModeByFlag(FLAG_LOADING);
	}

	@Override
	public void onModeChange(int oldFlag, int flag, Object object) {
		// Entering loading mode hides both lists, cancels the previous request, resets the paging
		// state of the active list and fetches its first page.
		if (flag == FLAG_LOADING) {
			lv.setVisibility(View.GONE);
			lv_invest.setVisibility(View.GONE);
			if(mRequestHandle != null){
				mRequestHandle.cancel(true);
			}
			if(this.mType == TYPE_INVEST_RECORD){
				this.investLoadNum = 0;
				mInvestListInfo.clear();
				investRecordAdapter.onLoadComplete();
				// The first investment query sends a criteria object with no fields set.
				InvestRecordCriteria bean = new InvestRecordCriteria();
				mRequestHandle = AutoDealNet.queryDealRecord(this.getActivity(), bean, this.investResponseHandler);
			}else{
				loadNum = 0;
				selection = 0;
				adapter.onLoadComplete();
				// 查询交易流水
				TradingDetailCriteria bean = new TradingDetailCriteria();
				bean.tranType = mSearchType;
				// Trading queries start at record 1 with a page size of 20. Later pages come from
				// the load-more listener.
				bean.firstResult = "1";
				bean.maxResult = "20";
				mRequestHandle = BusinessNet.queryTradingDetail(getActivity(), bean, responseHandler);
			}
			showLoadingDialog();
		} else {
			dismissLoadingDialog();
		}
		// Content mode shows only the list for the current type and scrolls it to its saved
		// position.
		if (flag == FLAG_CONTENT) {
			if(this.mType == TYPE_INVEST_RECORD){
				LogUtil.debug("TAG", "investSelection = "+investSelection);
				lv.setVisibility(View.GONE);
				lv_invest.setVisibility(View.VISIBLE);
				lv_invest.setAdapter(investRecordAdapter);
				lv_invest.setSelection(investSelection);
			}else{
				lv.setVisibility(View.VISIBLE);
				lv_invest.setVisibility(View.GONE);
				lv.setAdapter(adapter);
				lv.setSelection(selection);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Handles first-page trading results. An empty page or a server error shows the empty view,
	 * and a transport failure shows the error view, which retries on tap.
	 */
	private BocopHttpResponseHandler<TradingDetailListInfo> responseHandler = new BocopHttpResponseHandler<TradingDetailListInfo>(
			TradingDetailListInfo.class) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, TradingDetailListInfo response) {
			if (response.getItems() == null || response.getItems().size() == 0) {
				changeModeByFlag(FLAG_EMPTY);
				return;
			}
			// Items are appended to the cached list, which changeType cleared before this load
			// began.
			mListInfo.getItems().addAll(response.getItems());
			mListInfo.setTotalResult(response.getTotalResult() + "");
			adapter.setData(mListInfo.getItems());

			loadNum = loadNum + response.getRecordCount();
			adapter.setHasMore(loadNum < response.getTotalResult());

			changeModeByFlag(FLAG_CONTENT);
		}

		@Override
		public void onError(int statusCode, Header[] headers,
				String rawJsonResponse, ResponseError error) {
			changeModeByFlag(FLAG_EMPTY);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String rawJsonResponse, Throwable error) {
			changeModeByFlag(FLAG_FAILED);
		}
	};

	/**
	 * Mirrors responseHandler for investment records, and shares investLoadNum with the investment
	 * load-more listener so that later pages continue from this page's count.
	 */
	private BocopHttpResponseHandler<InvestRecordResponse> investResponseHandler =
			new BocopHttpResponseHandler<InvestRecordResponse>(InvestRecordResponse.class){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse,
				InvestRecordResponse response) {
			if (response.getItems() == null || response.getItems().size() == 0) {
				changeModeByFlag(FLAG_EMPTY);
				return;
			}
			mInvestListInfo.addAll(response.getItems());
			investRecordAdapter.setData(mInvestListInfo);
			if (!TextUtils.isEmpty(response.getTotalResult())) {
				investLoadNum = investLoadNum + response.getRecordCount();
				investRecordAdapter.setHasMore(investLoadNum < Integer.valueOf(response.getTotalResult()));
			} else {
				investRecordAdapter.setHasMore(false);
			}
			changeModeByFlag(FLAG_CONTENT);
		}

		@Override
		public void onError(int statusCode, Header[] headers,
				String rawJsonResponse, ResponseError error) {
			changeModeByFlag(FLAG_EMPTY);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String rawJsonResponse, Throwable error) {
			changeModeByFlag(FLAG_FAILED);
		}
	};

	InvestRecordAdapter investRecordAdapter;

	/**
	 * Investment items shown by investRecordAdapter. The list is cleared on each first-page load
	 * and appended to by later pages.
	 */
	List<InvestItem> mInvestListInfo = new ArrayList<InvestItem>();

	/**
	 * investLoadNum and investSelection play the same roles for the investment list that loadNum
	 * and selection play for the trading list.
	 */
	int investLoadNum = 0;
	int investSelection = 0;

	/**
	 * Points at one of the three static caches, starting with the All list.
	 */
	TradingDetailListInfo mListInfo = mAllListInfo;

	private ListView lv_invest;

	@Override
	public void onShow(Intent intent) {
		// After init, every showing resets the view to All and reloads.
		if(!isInit)
			return;
		// When the global fund differs from the one captured, all three caches are emptied and
		// their totals zeroed before reloading. The title and list colors are then switched to
		// match the new fund.
		if(mFund != GlobaleParms.currentFund){
			mTakeListInfo.getItems().clear();
			mTakeListInfo.setTotalResult("0");
			mSaveListInfo.getItems().clear();
			mSaveListInfo.setTotalResult("0");
			mAllListInfo.getItems().clear();
			mAllListInfo.setTotalResult("0");
			mSearchType = "";
			mListInfo = mAllListInfo;
			changeType(TYPE_ALL, "明细");
			// mFund is updated after the reload starts; the queries built by changeType do not
			// read it.
			mFund = GlobaleParms.currentFund;
			if(mFund == Fund.JS){
				rl_title.setBackgroundColor(getResources().getColor(R.color.titlebar_js_bg));
				adapter.setBgColor(getResources().getColor(R.color.listitem_js_bg));
			}else{
				rl_title.setBackgroundColor(getResources().getColor(R.color.titlebar_zy_bg));
				adapter.setBgColor(getResources().getColor(R.color.listitem_zy_bg));
			}
		}else{
			changeType(TYPE_ALL, "明细");
		}
	}

}
