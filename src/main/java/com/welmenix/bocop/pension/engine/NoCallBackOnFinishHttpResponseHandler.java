/*
 * A base response handler for CardListInfo requests that drops the dispatched finish message and
 * runs onFinish from the error and failure callbacks instead.
 */
package com.welmenix.bocop.pension.engine;

import android.os.Message;

import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;

import org.apache.http.Header;

/**
 * 去掉onFinish()回调的处理类
 */
public abstract class NoCallBackOnFinishHttpResponseHandler extends
		BocopHttpResponseHandler<CardListInfo> {

	public NoCallBackOnFinishHttpResponseHandler() {
		super(CardListInfo.class);
	}

	@Override
	public void onError(int statusCode, Header[] headers, String responseBody, ResponseError error) {
		// onFinish is called directly here because sendMessage below drops the finish message.
		onFinish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		onFinish();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	protected void sendMessage(Message msg) {
		// the finish message is not dispatched
		if (msg.what == FINISH_MESSAGE) {
			return;
		} else {
			super.sendMessage(msg);
		}
	}

}
