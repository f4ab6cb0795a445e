/*
 * Sends the automatic-purchase requests to the server: add, delete, modify and query automatic
 * purchases, plus the fixed-investment record query. Each static method gets the shared
 * BocopHttpClient, tags the caller's handler with a readable marker when one is given, builds the
 * public header with BaseService.genPublicAsrHeader and posts a criteria object to its URL from
 * Constants. Nothing is cached or shared between calls, and results reach the caller only through
 * the handler.
 */
package com.welmenix.bocop.pension.net;

import android.content.Context;

import com.welmenix.bocop.pension.bean.autodeal.AddAutoDealCriteria;
import com.welmenix.bocop.pension.bean.autodeal.AddAutoDealResponse;
import com.welmenix.bocop.pension.bean.autodeal.AutoDealListInfo;
import com.welmenix.bocop.pension.bean.autodeal.DeleteAutoDealCriteria;
import com.welmenix.bocop.pension.bean.autodeal.InvestRecordCriteria;
import com.welmenix.bocop.pension.bean.autodeal.InvestRecordResponse;
import com.welmenix.bocop.pension.bean.autodeal.ModifyAutoDealResponse;
import com.welmenix.bocop.pension.bean.autodeal.QueryAutoDealCriteria;
import com.welmenix.bocop.pension.bean.common.ResultResponse;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.oauth.BaseService;
import com.dratania.ofa.http.RequestHandle;

/**
 * 自动买入
 * */
public class AutoDealNet {

	/**
	 * 增加自动买入
	 * */
	public static void addAutoDeal(Context context,AddAutoDealCriteria criteria,BocopHttpResponseHandler<AddAutoDealResponse> handler){
		BocopHttpClient client = BocopHttpClient.getInstance();
		if(handler!=null){
			// The null check guards only the marker call; the post below is still made with
			// whatever handler was passed, null included.
			handler.setMarker("增加自动买入");
		}
		client.post(context, Constants.urlAddDeal, BaseService.genPublicAsrHeader(context), criteria, handler);
	}

	/**
	 * 删除自动买入
	 * */
	public static void deleteAutoDeal(Context context,String autoDealSeq,BocopHttpResponseHandler<ResultResponse> handler){
		BocopHttpClient client = BocopHttpClient.getInstance();
		if(handler!=null){
			handler.setMarker("删除自动买入");
		}
		// The caller passes only the sequence number, which is wrapped in a DeleteAutoDealCriteria
		// to form the request body.
		client.post(context, Constants.urlDeleteDeal, BaseService.genPublicAsrHeader(context), new DeleteAutoDealCriteria(autoDealSeq), handler);
	}

	/**
	 * 修改自动买入
	 * */
	public static void modifyAutoDeal(Context context,AddAutoDealCriteria criteria,BocopHttpResponseHandler<ModifyAutoDealResponse> handler){
		BocopHttpClient client = BocopHttpClient.getInstance();
		if(handler!=null){
			handler.setMarker("修改自动买入");
		}
		// Modify reuses the add criteria type; only the URL and the response type differ from
		// addAutoDeal.
		client.post(context, Constants.urlModifyDeal, BaseService.genPublicAsrHeader(context), criteria, handler);
	}

	/**
	 * 查询自动买入
	 * */
	public static void queryAutoDeal(Context context,QueryAutoDealCriteria criteria,BocopHttpResponseHandler<AutoDealListInfo> handler){
		BocopHttpClient client = BocopHttpClient.getInstance();
		if(handler!=null){
			handler.setMarker("查询自动买入");
		}
		client.post(context, Constants.urlQueryDeal, BaseService.genPublicAsrHeader(context), criteria, handler);
	}

	/**
	 * 查询定投记录
	 * */
	public static RequestHandle queryDealRecord(Context context,InvestRecordCriteria criteria,BocopHttpResponseHandler<InvestRecordResponse> handler){
		BocopHttpClient client = BocopHttpClient.getInstance();
		if(handler!=null){
			handler.setMarker("查询定投记录");
		}
		// Unlike the other methods in this class, this one returns the RequestHandle from post, so
		// the caller can hold on to the in-flight record query.
		return client.post(context, Constants.urlQueryDealLog, BaseService.genPublicAsrHeader(context), criteria, handler);
	}
}
