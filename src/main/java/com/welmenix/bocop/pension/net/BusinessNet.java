/*
 * Posts a trading-detail query with the public header to the trading-detail URL and returns the
 * request handle, after tagging the handler with a marker when one is given.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.business.TradingDetailCriteria;
import com.welmenix.bocop.pension.bean.business.TradingDetailListInfo;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.http.RequestHandle;

/**
 * 业务交易查询
 */
public class BusinessNet {

	/**
	 * 交易明细查询
	 */
	public static RequestHandle queryTradingDetail(Context context,
												   TradingDetailCriteria criteria,
												   BocopHttpResponseHandler<TradingDetailListInfo> handler) {
		if (handler != null) {
			handler.setMarker("交易明细");
		}
		BocopHttpClient client = BocopHttpClient.getInstance();
		// The caller's criteria goes out unchanged and the handle is returned, so the caller can
		// keep track of the running query.
		return client.post(context, Constants.urlTradingDetail,
				BaseService.genPublicAsrHeader(context), criteria, handler);
	}

}
