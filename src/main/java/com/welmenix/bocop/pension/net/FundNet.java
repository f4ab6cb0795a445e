/*
 * Fund-level requests: opening a fund account, buying, T+0 and T+1 redemption, trading-time,
 * daily-limit and normal-sale-date queries, the last used fund, customer asset status, total
 * pension assets and the quick-redemption limit. Most methods tag the handler with a marker when
 * it supports one, then post the criteria to a URL from Constants with the public header. The
 * total-assets query writes its response into GlobaleParms.multipleFundTotalMoney and into the
 * totals and income summaries of Fund.JS and Fund.ZY. The quick-redemption limit is cached on the
 * Fund and replayed to the handler without a network call while it is set.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.basic.FundCriteria;
import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;
import com.welmenix.bocop.pension.bean.common.AmountResponse;
import com.welmenix.bocop.pension.bean.fund.AssetStatusCriteria;
import com.welmenix.bocop.pension.bean.fund.AssetStatusResponse;
import com.welmenix.bocop.pension.bean.fund.BuyFundCriteria;
import com.welmenix.bocop.pension.bean.fund.ContractSignCriteria;
import com.welmenix.bocop.pension.bean.fund.FundDayBundReq;
import com.welmenix.bocop.pension.bean.fund.MultipleFundTotalMoneyCriteria;
import com.welmenix.bocop.pension.bean.fund.MultipleFundTotalMoneyResponse;
import com.welmenix.bocop.pension.bean.fund.NormalPayoutDateReq;
import com.welmenix.bocop.pension.bean.fund.QueryDealTimeCriteria;
import com.welmenix.bocop.pension.bean.fund.RansomCriteria;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.http.RequestHandle;
import com.dratania.ofa.http.ResponseHandler;
import com.dratania.ofa.download.Markable;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class FundNet {

    /**
     * 基金开户（签约）
     */
    public static void signContract(Context context, ContractSignCriteria criteria, ResponseHandler handler) {
        // ResponseHandler has no marker of its own, so the marker is set only when the handler
        // also implements Markable.
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("基金开户");
        }
        BocopHttpClient.getInstance().post(context, Constants.urlAddsigncontract, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /**
     * 申购
     */
    public static void buyFund(Context context, BuyFundCriteria criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("申购");
        }
        BocopHttpClient.getInstance().post(context, Constants.urlBuyFund, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /**
     * 查询养老宝总资产额
     */
    public static RequestHandle queryMultipleFundTotalMoney(final Context context, final BocopHttpResponseHandler<MultipleFundTotalMoneyResponse> handler) {
        if (handler != null && handler instanceof Markable) {
            handler.setMarker("养老宝总资产组合查询");
        }
        // The proxy wraps the caller's handler so the totals can be stored once the response
        // arrives, and the RequestHandle is returned so the caller can keep hold of the request.
        return BocopHttpClient.getInstance().post(context, Constants.urlMultipleFundTotalMoney, BaseService.genPublicAsrHeader(context), new MultipleFundTotalMoneyCriteria(), new BocopHttpResponseHandlerProxy<MultipleFundTotalMoneyResponse>(handler, MultipleFundTotalMoneyResponse.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String _rawData, MultipleFundTotalMoneyResponse response) {
                // super.onSuccess is called before the shared state is written, and nothing is
                // stored on failure, so the earlier totals stay in place.
                super.onSuccess(statusCode, headers, _rawData, response);
                // 缓存养老宝资产总额
                GlobaleParms.multipleFundTotalMoney = response;
                // amount0 goes to Fund.JS and amount1 to Fund.ZY; each fund gets a new
                // AmountResponse that replaces any earlier total.
                Fund.JS.setTotalAmount(new AmountResponse(response.getAmount0()));
                Fund.ZY.setTotalAmount(new AmountResponse(response.getAmount1()));
                // Any exception while updating the income summaries is caught and dropped, for
                // example a NullPointerException when a fund has no income summary. The totals set
                // above and the cached response stay in place either way.
                try {
                    Fund.JS.getIncomeSummary().setAmount(response.getAmount0());
                    Fund.ZY.getIncomeSummary().setAmount(response.getAmount1());
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 客户资产情况查询
     */
    public static void queryAssetStatus(Context context, AssetStatusCriteria criteria, BocopHttpResponseHandler<AssetStatusResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null) {
            handler.setMarker("客户资产情况查询");
        }
        // The caller's criteria is posted as given, with no proxy and no caching, so the result
        // goes straight to the handler.
        client.post(context, Constants.urlAssetStatus, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /**
     * 上次使用基金情况
     */
    public static void queryLastUseFund(Context context, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("上次使用基金情况");
        }
        // The body is a newly built FundCriteria, because the caller supplies no criteria for this
        // query.
        BocopHttpClient.getInstance().post(context, Constants.urlLastUseFund, BaseService.genPublicAsrHeader(context), new FundCriteria(), handler);
    }

    /**
     * 查询当前基金的快速赎回额度
     */
    public static void queryQuicklyRansomMaxAmount(Context context, BocopHttpResponseHandler<AmountResponse> handler) {
        // Needs GlobaleParms.currentFund to be set, since the overload reads that fund's cached
        // limit at once.
        queryQuicklyRansomMaxAmount(context, GlobaleParms.currentFund, handler);
    }

    /**
     * 查询快速赎回额度，已缓存时直接回调缓存结果
     *
     * @param fund    基金对象
     */
    public static void queryQuicklyRansomMaxAmount(final Context context, final Fund fund, final BocopHttpResponseHandler<AmountResponse> handler) {
        if (handler != null) {
            handler.setMarker("快速赎回额度");
        }
        // A null limit triggers a request whose PensionHumpCriteria is built from this fund;
        // otherwise the stored AmountResponse is replayed.
        if (fund.getMaxRansomAmount() == null) {
            BocopHttpClient client = BocopHttpClient.getInstance();
            client.post(context, Constants.urlQuicklyRansomMaxAmount, BaseService.genPublicAsrHeader(context), new PensionHumpCriteria(fund), new BocopHttpResponseHandlerProxy<AmountResponse>(handler, AmountResponse.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String _rawData, AmountResponse response) {
                    // The limit is cached only in onSuccess, after super.onSuccess, so a failed
                    // request leaves it null and the next call asks the server again.
                    super.onSuccess(statusCode, headers, _rawData, response);
                    fund.setMaxRansomAmount(response);
                }
            });
        } else {
            if (handler != null) {
                // Cached result: onStart, then onSuccess with HTTP 200 and null headers and raw
                // data, then onFinish, all run synchronously before this method returns.
                handler.onStart();
                handler.onSuccess(HttpStatus.SC_OK, null, null, fund.getMaxRansomAmount());
                handler.onFinish();
            }
        }
    }

    /**
     * T+0赎回
     */
    public static void t0Ransom(Context context, RansomCriteria criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("t0赎回");
        }
        // T+0 and T+1 redemption take the same RansomCriteria type; only the URL and the marker
        // text differ between them.
        BocopHttpClient.getInstance().post(context, Constants.urlT0Ransom, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /**
     * T+1赎回
     */
    public static void t1Ransom(Context context, RansomCriteria criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("t+1赎回");
        }
        BocopHttpClient.getInstance().post(context, Constants.urlT1Ransom, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /**
     * 交易时间预查询接口
     */
    public static void queryDealTime(Context context, QueryDealTimeCriteria criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("交易时间预查询");
        }
        // The trading-time check is a plain post of the caller's criteria; no result is cached, so
        // each call reaches the server.
        BocopHttpClient.getInstance().post(context, Constants.urlQueryDealTime, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /**
     * 基金日限额查询接口
     */
    public static void queryFundBand(Context context, FundDayBundReq criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("基金日限额查询");
        }
        // The daily-limit query follows the same pattern, with the marker set only for Markable
        // handlers and the criteria posted unchanged.
        BocopHttpClient.getInstance().post(context, Constants.urlQueryFundDayBand, BaseService.genPublicAsrHeader(context), criteria, handler);
    }


    /**
     * 普通卖出日期查询接口
     */
    public static void queryNormalPayOutDate(Context context, NormalPayoutDateReq criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("普通卖出日期查询");
        }
        // The normal-sale-date query posts its NormalPayoutDateReq as given, and the response goes
        // only to the handler.
        BocopHttpClient.getInstance().post(context, Constants.urlQueryNormalPayOutDate, BaseService.genPublicAsrHeader(context), criteria, handler);
    }
}
