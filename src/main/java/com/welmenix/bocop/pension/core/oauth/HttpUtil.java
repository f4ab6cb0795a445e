/*
 * Static wrappers that hand authorization requests to the shared BocopHttpClient instance, with
 * results delivered to the given handler. post passes the header map and body through unchanged.
 * delete first converts the header map with the client's map2headerArray.
 */
package com.welmenix.bocop.pension.core.oauth;

import android.content.Context;

import com.welmenix.bocop.pension.core.http.BocopHttpClient;
import com.dratania.ofa.http.ResponseHandler;

import java.util.Map;

/**
 * 授权相关请求，经由 BocopHttpClient 发出
 */
public class HttpUtil
{
	/** POST，body 为 JSON（null 时无 body） */
	public static void post(Context context, String url, Map<String, String> header, Object body, ResponseHandler handler)
	{
		BocopHttpClient.getInstance().post(context, url, header, body, handler);
	}

	public static void delete(Context context, String url, Map<String, String> header, ResponseHandler handler)
	{
		BocopHttpClient client = BocopHttpClient.getInstance();
		client.delete(context, url, client.map2headerArray(header), handler);
	}
}
