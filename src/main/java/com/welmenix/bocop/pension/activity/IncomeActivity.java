/*
 * Shows a chart and a list of income data for one of three kinds: seven-day annualized yield,
 * per-ten-thousand income, and accumulated income. The kind comes from an intent extra and can be
 * switched from a popup under the title bar. The seven-day and per-ten-thousand kinds share one
 * rate query and one cache, while accumulated income has its own query and cache. Responses fill
 * the cached fields, the list adapter and the chart's BrokenAdapter. Each switch to the loading
 * mode in onModeChange cancels any running request and starts the query that matches mCurrentType.
 */
package com.welmenix.bocop.pension.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.IncomeAdapter;
import com.welmenix.bocop.pension.bean.income.IncomeRateCriteria;
import com.welmenix.bocop.pension.bean.income.IncomeRateInfo;
import com.welmenix.bocop.pension.bean.income.IncomeRateListInfo;
import com.welmenix.bocop.pension.bean.income.TotalIncomeCriteria;
import com.welmenix.bocop.pension.bean.income.TotalIncomeListInfo;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.net.IncomeNet;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.view.BrokenViewGroup;
import com.welmenix.bocop.pension.view.IncomeTypeSelectPopupWindow;
import com.dratania.ofa.http.RequestHandle;

import org.apache.http.Header;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收益明细收益走势
 */
public class IncomeActivity extends BaseActivity {

    /**
     * Views shown for the content, empty and error modes. They are registered with pushVisibleView
     * in init.
     */
    private View ll_empty, ll_error, ll_container;
    /**
     * The selected kind, one of INCOME_SEVEN, INCOME_THOUSAND_TIMES or INCOME_TOTAL. The chart
     * adapter, changeTitle and onModeChange all read it to pick their data, title and query.
     */
    private int mCurrentType;
    private TextView tv_title;

    /**
     * Intent extra key for the starting kind. When the extra is missing, getDataFromBefore falls
     * back to INCOME_SEVEN.
     */
    public static final String INCOME_TYPE_KEY = "income_type";

    public static final int INCOME_SEVEN = 0;
    public static final int INCOME_THOUSAND_TIMES = 1;
    public static final int INCOME_TOTAL = 2;

    /**
     * Feeds the chart by reading the cached response fields at call time. Each cache update is
     * followed by bvg.notifyDataSetChanged so the chart redraws from the new data.
     */
    private BrokenViewGroup.BrokenAdapter mBrokenAdapter = new BrokenViewGroup.BrokenAdapter() {

        @Override
        public String getTitle() {
            String title = null;
            if (mCurrentType == INCOME_SEVEN) {
                title = "七日年化走势";
            } else if (mCurrentType == INCOME_THOUSAND_TIMES) {
                title = "万份收益走势";
            } else if (mCurrentType == INCOME_TOTAL) {
                title = "近一周累计收益走势";
            }
            return title;
        }

        @Override
        public DecimalFormat getDecimalFormat() {
            // Accumulated income is shown with two decimals and the rates with four, so 1.23456
            // becomes "1.23" or "1.2346".
            return mCurrentType == INCOME_TOTAL ? new DecimalFormat("0.00") : new DecimalFormat("0.0000");
        }

        @Override
        public String getData(int index) {
            // Both rate kinds index the same list and differ only in the field they read. Running
            // out of data or out of range gives "", and an unknown type gives null.
            if (mCurrentType == INCOME_SEVEN || mCurrentType == INCOME_THOUSAND_TIMES) {
                if (mIncomeRateList == null || index >= mIncomeRateList.size()) {
                    return "";
                }
                IncomeRateInfo info = mIncomeRateList.get(index);
                if (mCurrentType == INCOME_SEVEN) {
                    return info.getYield();
                } else if (mCurrentType == INCOME_THOUSAND_TIMES) {
                    return info.getFundIncome();
                }
            } else if (mCurrentType == INCOME_TOTAL) {
                if (mTotalIncomeList == null || mTotalIncomeList.getItems() == null || index >= mTotalIncomeList.getItems().size()) {
                    return "";
                }
                return mTotalIncomeList.getItems().get(index).getDividend();
            }
            return null;
        }

        @Override
        public String getDate(int index) {
            if (mCurrentType == INCOME_SEVEN || mCurrentType == INCOME_THOUSAND_TIMES) {
                if (mIncomeRateList == null || index >= mIncomeRateList.size()) {
                    return "";
                }
                IncomeRateInfo info = mIncomeRateList.get(index);
                return DateUtils.formatDate(info.getCurrentDate());
            } else if (mCurrentType == INCOME_TOTAL) {
                if (mTotalIncomeList == null || mTotalIncomeList.getItems() == null || index >= mTotalIncomeList.getItems().size()) {
                    return "";
                }
                // Accumulated items take their date from getDivdate, while rate items take it from
                // getCurrentDate.
                return DateUtils.formatDate(mTotalIncomeList.getItems().get(index).getDivdate());
            }
            return null;
        }

        @Override
        public String getMainData() {
            String mainData = null;
            if (mCurrentType == INCOME_SEVEN) {
                // The headline figure is the first item of the list. The list is only stored after
                // a non-empty response, so once it is non-null get(0) has an element; before any
                // data the text is "0.0%".
                mainData = (mIncomeRateList == null || mIncomeRateList.get(0) == null) ? "0.0%" : mIncomeRateList.get(0).getFormatYield() + "%";
            } else if (mCurrentType == INCOME_THOUSAND_TIMES) {
                mainData = (mIncomeRateList == null || mIncomeRateList.get(0) == null) ? "0.0元" : mIncomeRateList.get(0).getFormatFundIncome() + "元";
            } else if (mCurrentType == INCOME_TOTAL) {
                // Accumulated income shows the response's own total dividend rather than a value
                // from the item list.
                mainData = (mTotalIncomeList == null) ? "0.0元" : mTotalIncomeList.getTotalDividend() + "元";
            }
            return mainData;
        }
    };

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_income);
    }

    View rl_title;
    IncomeTypeSelectPopupWindow mPopupWindow;
    IncomeAdapter adapter;
    BrokenViewGroup bvg;
    ImageView iv_right;
    private ListView lv;

    @Override
    public void getDataFromBefore() {
        mCurrentType = getIntent().getIntExtra(INCOME_TYPE_KEY, INCOME_SEVEN);
    }

    @Override
    public void setData() {
        changeTitle();
    }

    final void changeView() {
        changeTitle();
    }

    private void changeTitle() {
        // Any value other than the two rate kinds gets the accumulated-income title.
        tv_title.setText(mCurrentType == INCOME_SEVEN ? R.string.seven_income : mCurrentType == INCOME_THOUSAND_TIMES ? R.string.thousand_times_income
                : R.string.total_income);
    }

    @Override
    public void init() {
        rl_title = findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        bvg = (BrokenViewGroup) findViewById(R.id.bvg);
        lv = (ListView) findViewById(R.id.lv);
        ll_empty = findViewById(R.id.ll_empty);
        ll_error = findViewById(R.id.ll_error);
        ll_container = findViewById(R.id.ll_container);
        // The title bar background follows GlobaleParms.currentFund, with one color for Fund.JS
        // and another for everything else.
        if (GlobaleParms.currentFund == Fund.JS) {
            rl_title.setBackgroundResource(R.color.titlebar_js_bg);
        } else {
            rl_title.setBackgroundResource(R.color.titlebar_zy_bg);
        }

        mPopupWindow = new IncomeTypeSelectPopupWindow(this);
        // The adapter is built with the kind set at this point. Later switches keep it in step
        // through setType.
        adapter = new IncomeAdapter(this, mCurrentType);
        ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries by re-entering the loading mode, which starts a
                // new query in onModeChange.
                changeModeByFlag(FLAG_LOADING);
            }
        });
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    // The icon changes only when the popup opens. The dismiss listener resets it
                    // for every way the popup closes.
                    mPopupWindow.showAsDropDown(rl_title);
                    iv_right.setImageResource(R.drawable.icon_pop_opening);
                }

            }
        });
        mPopupWindow.setOnItemClickListener(new IncomeTypeSelectPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int type) {
                mCurrentType = type;
                adapter.setType(mCurrentType);
                changeView();
                mPopupWindow.dismiss();
                // A cached response is reused without a request. Because both rate kinds share
                // mIncomeRateListInfo, switching between them never triggers a query once rates
                // have loaded.
                if (mCurrentType == INCOME_SEVEN || mCurrentType == INCOME_THOUSAND_TIMES) {
                    if (mIncomeRateListInfo == null) {
                        changeModeByFlag(FLAG_LOADING);
                    } else {
                        adapter.setIncomeRateList(mIncomeRateListInfo.getItems());
                        bvg.notifyDataSetChanged();
                        changeModeByFlag(FLAG_CONTENT);
                    }
                } else {
                    if (mTotalIncomeList == null) {
                        changeModeByFlag(FLAG_LOADING);
                    } else {
                        adapter.setTotalIncomeList(mTotalIncomeList.getItems());
                        bvg.notifyDataSetChanged();
                        changeModeByFlag(FLAG_CONTENT);
                    }
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_right.setImageResource(R.drawable.icon_pop_closed);
            }
        });
        bvg.setAdapter(mBrokenAdapter);
        // views shown for the content, empty and error modes
        pushVisibleView(FLAG_CONTENT, ll_container);
        pushVisibleView(FLAG_EMPTY, ll_empty);
        pushVisibleView(FLAG_FAILED, ll_error);
        // Entering the loading mode starts the first query through onModeChange. This has to come
        // after the mode views are registered.
        changeModeByFlag(FLAG_LOADING);
    }

    /**
     * Caches for the two queries. They stay null until a non-empty response arrives, and an empty
     * response leaves any earlier cache in place.
     */
    IncomeRateListInfo mIncomeRateListInfo;
    List<IncomeRateInfo> mIncomeRateList;
    TotalIncomeListInfo mTotalIncomeList;

    private BocopHttpResponseHandler<IncomeRateListInfo> mIncomeRateResponseHandler = new BocopHttpResponseHandler<IncomeRateListInfo>(IncomeRateListInfo.class) {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            changeModeByFlag(FLAG_FAILED);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] header, String responseString, IncomeRateListInfo back) {
            // An empty or missing item list shows the empty view and leaves the cached data
            // unchanged.
            if (back.getItems() == null || back.getItems().size() == 0) {
                changeModeByFlag(FLAG_EMPTY);
                dismissLoadingDialog();
                return;
            }
            mIncomeRateListInfo = back;
            mIncomeRateList = mIncomeRateListInfo.getItems();
            adapter.setIncomeRateList(mIncomeRateListInfo.getItems());
            bvg.notifyDataSetChanged();
            // No direct dismiss is needed here, because onModeChange dismisses the dialog for the
            // content mode and attaches the list adapter.
            changeModeByFlag(FLAG_CONTENT);
        }

        @Override
        public void onError(int statusCode, Header[] header, String responseString, ResponseError error) {
            // A response error leads to the empty view, while onFailure leads to the error view,
            // whose tap retries.
            changeModeByFlag(FLAG_EMPTY);
            dismissLoadingDialog();
        }
    };
    private BocopHttpResponseHandler<TotalIncomeListInfo> mTotalIncomeResponseHandler = new BocopHttpResponseHandler<TotalIncomeListInfo>(TotalIncomeListInfo.class) {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            changeModeByFlag(FLAG_FAILED);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] header, String responseString, TotalIncomeListInfo back) {
            // Same empty-list rule as the rate handler: show the empty view and keep any earlier
            // total cache.
            if (back.getItems() == null || back.getItems().size() == 0) {
                changeModeByFlag(FLAG_EMPTY);
                dismissLoadingDialog();
                return;
            }
            mTotalIncomeList = back;
            adapter.setTotalIncomeList(mTotalIncomeList.getItems());
            bvg.notifyDataSetChanged();
            changeModeByFlag(FLAG_CONTENT);
        }

        @Override
        public void onError(int statusCode, Header[] headers, String responseString, ResponseError errorResponse) {
            changeModeByFlag(FLAG_EMPTY);
            dismissLoadingDialog();
        }
    };

    /**
     * Handle of the latest request, kept so the next mode change can cancel it while it is still
     * running.
     */
    private RequestHandle requestHandle;

    @Override
    public void onModeChange(int oldMode, int newMode, Object obj) {
        // cancel a request that is still running
        if (requestHandle != null && !requestHandle.isDone()) {
            requestHandle.cancel(true);
        }
        // The loading mode picks the query by the current type, and every other mode hides the
        // loading dialog.
        if (newMode == FLAG_LOADING) {
            showLoadingDialog();
            if (mCurrentType == INCOME_SEVEN || mCurrentType == INCOME_THOUSAND_TIMES) {
                // The criteria are created fresh with their default fields on every load. The
                // query always targets the current type's family of data.
                IncomeRateCriteria criteria = new IncomeRateCriteria();
                requestHandle = IncomeNet.queryIncomeRate(this, criteria, mIncomeRateResponseHandler);
            } else {
                TotalIncomeCriteria criteria = new TotalIncomeCriteria();
                requestHandle = IncomeNet.queryMonthTotalIncome(this, criteria, mTotalIncomeResponseHandler);
            }
        } else {
            dismissLoadingDialog();
        }
        if (newMode == FLAG_CONTENT) {
            dismissLoadingDialog();
            // The adapter is attached to the list on each content switch and then refreshed, so
            // the list shows whatever data setIncomeRateList or setTotalIncomeList last gave it.
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the screen. It takes a View so it can serve as a click handler.
     */
    public void back(View v) {
        finish();
    }
}
