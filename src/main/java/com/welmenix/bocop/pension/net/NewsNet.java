/*
 * Fetches news and advertisement lists and details from the backend. Each of the four methods
 * takes the shared BocopHttpClient, labels the handler, and posts its criteria with the public ASR
 * header to its own Constants URL. List calls share MessageListCriteria and detail calls share
 * MessageDetailCriteria, so only the URL and the response type bound to the handler differ.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.message.AdvertDetailResponse;
import com.welmenix.bocop.pension.bean.message.AdvertListResponse;
import com.welmenix.bocop.pension.bean.message.MessageDetailCriteria;
import com.welmenix.bocop.pension.bean.message.MessageDetailResponse;
import com.welmenix.bocop.pension.bean.message.MessageListCriteria;
import com.welmenix.bocop.pension.bean.message.MessageListResponse;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.oauth.BaseService;

/**
 * 资讯相关交易
 */
public class NewsNet {

    /**
     * 获取资讯列表
     */
    public static void queryNewsList(Context context, MessageListCriteria criteria,
            BocopHttpResponseHandler<MessageListResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        // The handler type here already offers setMarker, so only null is checked; a null handler
        // is still passed on to post.
        if (handler != null) {
            handler.setMarker("获取资讯列表");
        }
        client.post(context, Constants.urlNewsList, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }
    
    /**
     * 获取资讯详情
     */
    public static void queryNewsDetail(Context context, MessageDetailCriteria criteria,
            BocopHttpResponseHandler<MessageDetailResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null) {
            handler.setMarker("获取资讯详情");
        }
        client.post(context, Constants.urlNewsDetail, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }
    
    /**
     * 获取广告列表
     */
    public static void queryAdvertList(Context context, MessageListCriteria criteria,
            BocopHttpResponseHandler<AdvertListResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null) {
            handler.setMarker("获取广告列表");
        }
        // Adverts reuse the message list criteria, so one criteria type serves both news and
        // advert lists.
        client.post(context, Constants.urlAdvertList, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }
    
    /**
     * 获取广告详情
     */
    public static void queryAdvertDetail(Context context, MessageDetailCriteria criteria,
            BocopHttpResponseHandler<AdvertDetailResponse> handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null) {
            handler.setMarker("获取广告详情");
        }
        // Only the URL and the handler's response type differ from queryNewsDetail.
        client.post(context, Constants.urlAdvertDetail, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }
}
