/*
 * Sends pension-fund income queries to the backend through the shared BocopHttpClient: rates,
 * yesterday's earnings, cumulative totals (current, by date, past month) and a summary. Every
 * method follows the same path. It fetches the client singleton, tags a Markable handler with a
 * readable label, builds the public ASR header for the context, and posts the criteria to a fixed
 * URL from Constants. Only the summary query intercepts success. It writes the returned amount
 * into global state in GlobaleParms, both on the current fund and in one of the multiple-fund
 * total slots.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;
import android.text.TextUtils;

import com.welmenix.bocop.pension.bean.basic.PensionCriteria;
import com.welmenix.bocop.pension.bean.common.AmountResponse;
import com.welmenix.bocop.pension.bean.income.FundTotalIncomeResponse;
import com.welmenix.bocop.pension.bean.income.IncomeRateCriteria;
import com.welmenix.bocop.pension.bean.income.IncomeSummaryCriteria;
import com.welmenix.bocop.pension.bean.income.IncomeSummaryResponse;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateCriteria;
import com.welmenix.bocop.pension.bean.income.TotalIncomeByDateCriteria;
import com.welmenix.bocop.pension.bean.income.TotalIncomeCriteria;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.dratania.ofa.download.Markable;
import com.dratania.ofa.http.RequestHandle;
import com.dratania.ofa.http.ResponseHandler;

import org.apache.http.Header;

/**
 * 收益查询
 */
public class IncomeNet {

    /**
     * 收益查询交易
     */
    public static RequestHandle queryIncomeRate(Context context, IncomeRateCriteria criteria,
            ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        // The marker is only a label on the handler; a null or non-Markable handler skips it and
        // is still passed to post unchanged.
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("查询收益率");
        }

        // The RequestHandle from post is returned to the caller, whereas the void variants below
        // discard it.
        return client.post(context, Constants.urlIncomeRate, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }


    /**
     * 资金组合查询多信托收益率
     */
    public static void queryMultipleIncomeRate(Context context, MultipleIncomeRateCriteria criteria,
            ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("收益率组合查询");
        }
        client.post(context, Constants.urlMultipleIncomeRate, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }


    /**
     * 查询当前基金昨日收益
     */
    public static void queryYesterdayIncome(Context context, PensionCriteria criteria, ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("查询当前基金 昨日收益");
        }
        client.post(context, Constants.urlQuerydividend, BaseService.genPublicAsrHeader(context), criteria, handler);
    }


    /**
     * 查询当前基金累计收益
     */
    public static void queryTotalIncome(Context context, final BocopHttpResponseHandler<FundTotalIncomeResponse> handler) {
        // Reads GlobaleParms.currentFund at call time, so the fund queried is whichever one is
        // current when this runs.
        queryTotalIncome(context, GlobaleParms.currentFund, handler);
    }

    /**
     * 查询某资金当前累计收益
     */
    public static void queryTotalIncome(Context context, Fund fund, final BocopHttpResponseHandler<FundTotalIncomeResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            // BocopHttpResponseHandler exposes setMarker itself, so no cast is needed after the
            // Markable check.
            handler.setMarker("查询基金的累计收益");
        }

        // The criteria is built here from the given fund, so callers pass a Fund rather than a
        // prepared criteria object.
        final TotalIncomeCriteria criteria = new TotalIncomeCriteria(fund);
        client.post(context, Constants.urlQuerytotaldividend, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }

    /**
     * 查询当前基金近一月累计收益
     */
    public static RequestHandle queryMonthTotalIncome(Context context, TotalIncomeCriteria criteria,
                                                      ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("查询当前基金近一月累计收益");
        }
        return client.post(context, Constants.urlQuerymonthytotaldividend, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }

    /**
     * 按日期查询当前基金累计收益
     */
    public static void queryTotalIncomeByDate(Context context, TotalIncomeByDateCriteria criteria,
            ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("按日期查询当前基金累计收益");
        }
        client.post(context, Constants.urlQuerytotaldividendbydate, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }


    /**
     * 收益概览
     */
    public static void queryIncomeSummary(Context context, final IncomeSummaryCriteria criteria,
            BocopHttpResponseHandler<IncomeSummaryResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            handler.setMarker("收益概览查询");
        }
        // The caller's handler is wrapped in a proxy whose onSuccess override updates global
        // amounts from the parsed IncomeSummaryResponse.
        client.post(context, Constants.urlIncomeSummary, BaseService.genPublicAsrHeader(context), criteria, new BocopHttpResponseHandlerProxy<IncomeSummaryResponse>(handler){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, IncomeSummaryResponse respBean) {
                // 当总金额为空或为0时，不更新
                if (!TextUtils.isEmpty(respBean.getAmount())
                        && MyTextUtils.parseDouble(respBean.getAmount()) != 0.0) {
                    // 更新基金的总金额
                    GlobaleParms.currentFund.setTotalAmount(new AmountResponse(respBean.getAmount()));

                    // GlobaleParms.currentFund has already been updated before this block. If
                    // resolving the fund throws, the current fund keeps the new amount, neither
                    // multipleFundTotalMoney slot changes, and the exception is swallowed.
                    try {
                        Fund fund = Fund.valueOf(criteria.corpcode, criteria.fundcode);
                        // Fund.JS goes to amount0 and every other resolved fund to amount1. For
                        // example, a summary amount of "1200.50" for Fund.JS sets amount0 to
                        // "1200.50" and leaves amount1 as it was.
                        if (fund == Fund.JS) {
                            GlobaleParms.multipleFundTotalMoney.setAmount0(respBean.getAmount());
                        } else {
                            GlobaleParms.multipleFundTotalMoney.setAmount1(respBean.getAmount());
                        }
                    } catch (Exception e) {
                    }
                }

            }
        });
    }
}
