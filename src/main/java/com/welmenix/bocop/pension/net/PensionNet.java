/*
 * Posts a card-number check to the backend through the shared BocopHttpClient with the public ASR
 * header, labelling a Markable handler first.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.card.CheckCardnoCriteria;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.download.Markable;
import com.dratania.ofa.http.ResponseHandler;

public class PensionNet {

    /**
     * 校验卡号
     */
    public static void checkcardno(Context context, CheckCardnoCriteria criteria, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("开通养老保服务");
        }
        // The RequestHandle returned by post is discarded, so callers cannot reach the request
        // through this method.
        BocopHttpClient.getInstance().post(context, Constants.urlCheckcardno, BaseService.genPublicAsrHeader(context), criteria,
                handler);
    }
}
