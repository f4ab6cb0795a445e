/*
 * Queries extra user information and exchanges a token for a cookie. Each request posts to a
 * Constants URL with the public ASR header. The token exchange and the activity-based user query
 * first add a userid entry to that header map, so the user is identified by header.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.Token2CookieCriteria;
import com.welmenix.bocop.pension.bean.user.UserInfoCriteria;
import com.welmenix.bocop.pension.bean.user.UserInfoResponse;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.activity.BocopActivity;
import com.dratania.ofa.download.Markable;
import com.dratania.ofa.http.ResponseHandler;

import java.util.Map;

/**
 * 用户信息
 */
public class UserNet {
    
    /**
     * 查询用户附加信息
     */
    public static void queryUserInfo(Context context, UserInfoCriteria criteria,
            BocopHttpResponseHandler<UserInfoResponse> handler) {
        if (handler != null && handler instanceof Markable) {
            handler.setMarker("查询用户附加信息");
        }
        
        BocopHttpClient client = BocopHttpClient.getInstance();
        client.post(context, Constants.urlUserInfo, BaseService.genPublicAsrHeader(context),
                criteria, handler);
    }
    
    /**
     * 获取cookie
     */
    public static void getCookieByToken(Context context, Token2CookieCriteria criteria, ResponseHandler handler) {
        BocopHttpClient client = BocopHttpClient.getInstance();
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("token2cookie");
        }
        // 生成公有报文头
        Map<String, String> header = BaseService.genPublicAsrHeader(context);
        // The userid comes from the criteria, and the cookie entry put next replaces any cookie
        // value the public header map already held.
        header.put("userid", criteria.user_id);
        header.put("cookie", "");
        client.post(context, Constants.urlToken2Cookie, header, criteria, handler);
    }

    /**
     * 查询用户附加信息(不带criteria参数类)
     */
    public static void queryUserInfo(BocopActivity activity, String userId,
            BocopHttpResponseHandler<UserInfoResponse> handler) {
        // Only null is checked here, since BocopHttpResponseHandler already offers setMarker.
        if (handler != null) {
            handler.setMarker("查询用户附加信息");
        }

        final BocopHttpClient client = BocopHttpClient.getInstance();
        String url = Constants.urlUserInfo;
        final Map<String, String> headers = BaseService.genPublicAsrHeader(activity);
        headers.put("userid", userId);
        // The body is null, so the user id in the header is all the server receives beyond the
        // public header fields.
        client.post(activity, url, headers, null, handler);
    }
}
