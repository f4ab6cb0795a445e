/*
 * Sends user feedback and checks for app updates. submitAdvice posts with the public SQP header
 * and its own logging handler, so callers get no callback. updateApp issues a GET with the public
 * ASR header and hands the reply to the caller's handler.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.AdviceCriteria;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.download.Markable;
import com.dratania.ofa.http.ResponseHandler;
import com.dratania.ofa.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class SettingNet {

    /**
     * Log tag for the feedback callbacks below.
     */
    protected static final String TAG = SettingNet.class.getSimpleName();


    public static void submitAdvice(Context context, AdviceCriteria criteria) {
        // The inline handler only logs the raw response text at debug level, so neither success
        // nor failure is reported back to the caller.
        BocopHttpClient.getInstance().post(context, Constants.urlAdvice, BaseService.genPublicSqpHeader(context), criteria,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.debug(TAG, "意见反馈 onSuccess: " + responseString);
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.debug(TAG, "意见反馈 onFailure: " + responseString);
                    }
                });
    }


    public static void updateApp(Context context, ResponseHandler handler) {
        if (handler != null && handler instanceof Markable) {
            ((Markable) handler).setMarker("APP更新 ");
        }
        // A GET with null parameters, so the request carries only the URL and the header.
        BocopHttpClient.getInstance().get(context, Constants.urlAppUpdate, BaseService.genPublicAsrHeader(context), null,
                handler);
    }
}
