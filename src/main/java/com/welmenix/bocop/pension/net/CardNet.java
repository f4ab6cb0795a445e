/*
 * Card-related requests: the default redemption card, changing it, security-card signing status,
 * the card list with balances and the login access token. Two of them cache. The redemption card
 * is stored on the Fund object and the card list in GlobaleParms.cardList. When a cached value
 * exists, the handler is driven synchronously through onStart, onSuccess with HTTP 200 and
 * onFinish without a network call. On a fresh request, a BocopHttpResponseHandlerProxy wraps the
 * caller's handler so the response can be stored when it arrives, while the other methods just tag
 * the handler and post.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.card.CardListInfoWidthBalanceCriteria;
import com.welmenix.bocop.pension.bean.card.RansomCardChangeCriteria;
import com.welmenix.bocop.pension.bean.card.RansomCardCriteria;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.AccremResponse;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandlerProxy;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.http.ResponseHandler;
import com.dratania.ofa.download.Markable;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class CardNet {

    /** 查询默认赎回卡 **/
    public static void queryRansomCard(final Context context,final BocopHttpResponseHandler<RansomCardResponse> handler) {
        // Requires GlobaleParms.currentFund to be set, because the overload below dereferences the
        // fund at once.
        queryRansomCard(context,GlobaleParms.currentFund, handler);
    }

    /**
     * 查询默认赎回卡，已缓存时直接回调缓存结果
     */
    public static void queryRansomCard(final Context context,final Fund fund,
                                       final BocopHttpResponseHandler<RansomCardResponse> handler) {
        if (handler != null) {
            handler.setMarker("查询默认赎回卡");
        }
        // A null card means it has not been fetched yet; while it is non-null, calls for this Fund
        // are answered from the stored value.
        if(fund.getRansomCard()==null){
            BocopHttpClient client = BocopHttpClient.getInstance();
            client.post(context, Constants.urlRansomCard, BaseService.genPublicAsrHeader(context), new RansomCardCriteria(fund), new BocopHttpResponseHandlerProxy<RansomCardResponse>(handler, RansomCardResponse.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String _rawData, RansomCardResponse response) {
                    // super.onSuccess runs before caching, and the card is stored only on success,
                    // so a failed request leaves the fund without a card and the next call asks
                    // the server again.
                    super.onSuccess(statusCode, headers, _rawData, response);
                    fund.setRansomCard(response);
                }
            });
        }else{
            if(handler!=null){
                // Replays the same callback order as a network reply; headers and raw data are
                // null here, so handlers must not rely on them for cached results.
                handler.onStart();
                handler.onSuccess(HttpStatus.SC_OK,null,null,fund.getRansomCard());
                handler.onFinish();
            }
        }
    }

    /** 修改赎回卡 **/
    public static void changeRansomCard(final Context context,final RansomCardChangeCriteria criteria,final ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        // ResponseHandler carries no marker itself, so the marker is set only when the handler
        // also implements Markable.
        if(handler!=null && handler instanceof Markable) {
            ((Markable) handler).setMarker("修改赎回卡号");
        }
        client.post(context, Constants.urlRansomCardChange, BaseService.genPublicAsrHeader(context), criteria, handler);
    }

    /** 保障卡签约查询 **/
    public static void querySecurityCardSign(final Context context,final BocopHttpResponseHandler<AccremResponse> handler) {
        if (handler != null) {
            handler.setMarker("保障卡签约查询");
        }
        // No criteria object is sent: null is passed as the body and the request carries only the
        // public header.
        BocopHttpClient.getInstance().post(context, Constants.urlSecurityCardSign,
                BaseService.genPublicAsrHeader(context), null, handler);

    }

    /** 查询卡列表和余额 **/
    public static void queryCardListInfoWithBalance(final Context context,final BocopHttpResponseHandler<CardListInfo> handler) {
        if (handler != null) {
            handler.setMarker("查询卡列表和余额");
        }
        // GlobaleParms.cardList is shared across callers; a null value means the list must be
        // fetched, otherwise the stored list is reused.
        if(GlobaleParms.cardList.get()==null){
            BocopHttpClient client = BocopHttpClient.getInstance();
            client.post(context, Constants.urlCardListWithBalance, BaseService.genPublicAsrHeader(context), new CardListInfoWidthBalanceCriteria(1), new BocopHttpResponseHandlerProxy<CardListInfo>(handler, CardListInfo.class){
                @Override
                public void onSuccess(int statusCode, Header[] headers, String _rawData, CardListInfo response) {
                    // Only a non-empty card list is cached. A missing or empty list is reported
                    // through onError with status 200 and ResponseError code 3800015 ("no records
                    // found"), so the cache stays empty and the next call fetches again.
                    if(response.getCardnolist()!=null && response.getCardnolist().size()!=0){
                        GlobaleParms.cardList.put(response);
                    }else{
                        if(handler!=null){
                            handler.onError(HttpStatus.SC_OK,headers,null, new ResponseError("3800015","查询无记录"));
                        }
                    }
                }
            });
        }else{
            if(handler!=null){
                // Cached path: the callbacks run synchronously on the calling thread with the
                // shared list, in the same order as a network reply.
                handler.onStart();
                handler.onSuccess(HttpStatus.SC_OK, null, null, GlobaleParms.cardList.get());
                handler.onFinish();
            }
        }
    }

	/** 获取登录accessToken **/
    public static void reqAccessToken(Context context, ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if(handler!=null && handler instanceof Markable){
            ((Markable) handler).setMarker("获取登录accesstoken");
        }
        // The marker is set only when the handler is Markable, and the request has no body, only
        // the public header.
        client.post(context, Constants.urlReqAccessToken, BaseService.genPublicAsrHeader(context), null, handler);
    }
}
