/*
 * Handler that keeps the base class's own processing and forwards lifecycle and raw-byte callbacks
 * to a wrapped handler. Each byte-level callback runs super first, then hands the same bytes to
 * mBase. Its typed callbacks are empty. With the type-only constructor, mBase stays null and
 * nothing is forwarded.
 */
package com.welmenix.bocop.pension.core.http;

import com.dratania.ofa.http.ResponseHandler;
import com.dratania.ofa.download.Markable;

import org.apache.http.Header;

/**
 * 对请求响应代理封装类，使用此类可以方便地创建请求响应的代理。
 * 
 * @param <JSON_TYPE>
 */
public class BocopHttpResponseHandlerProxy<JSON_TYPE> extends
		BocopHttpResponseHandler<JSON_TYPE> {
	private ResponseHandler mBase;

	public BocopHttpResponseHandlerProxy(Class<JSON_TYPE> type) {
		super(type);
	}

	public BocopHttpResponseHandlerProxy(ResponseHandler requestHandler,
			Class<JSON_TYPE> type) {
		super(type);
		mBase = requestHandler;
	}

	public BocopHttpResponseHandlerProxy(BocopHttpResponseHandler<JSON_TYPE> h) {
		super(h.getType());
		mBase = h;
	}

	@Override
	public String getMarker() {
		// The marker comes from the wrapped handler, not from setMarker on this instance; without
		// a Markable target it is empty.
		if (mBase instanceof Markable) {
			return ((Markable) mBase).getMarker();
		}
		return "";
	}

	@Override
	public void onStart() {
		if (mBase != null) {
			mBase.onStart();
		}
	}

	@Override
	public void onFinish() {
		if (mBase != null) {
			mBase.onFinish();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBytes) {
		super.onSuccess(statusCode, headers, responseBytes);
		if (mBase != null) {
			mBase.onSuccess(statusCode, headers, responseBytes);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBytes, Throwable error) {
		super.onFailure(statusCode, headers, responseBytes, error);
		if (mBase != null) {
			mBase.onFailure(statusCode, headers, responseBytes, error);
		}
	}

	/**
	 * Empty: parsed results are dropped here.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawResponse, JSON_TYPE parsedResponse) {

	}

	@Override
	public void onError(int statusCode, Header[] headers,
			String errorMessage, ResponseError errorRes) {

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {

	}
}
