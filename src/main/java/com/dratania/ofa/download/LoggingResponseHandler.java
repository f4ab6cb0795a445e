/*
 * Wraps another handler. Before passing a response on, it swaps the entity for a
 * RecordingHttpEntity. After delegation, in a finally block, it logs the request method, the
 * status line and the recorded request and response bodies as UTF-8 under LoggingHttpClient.TAG.
 * Call setRequestMethod and setRequestEntity before the response arrives; otherwise the log shows
 * null and leaves out the request body.
 */
package com.dratania.ofa.download;

import android.util.Log;

import com.dratania.ofa.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 记录请求和响应日志的响应处理器包装，其余全部转给被包装的处理器
 */
class LoggingResponseHandler implements ResponseHandlerInterface {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final ResponseHandlerInterface wrapped;
	private String requestMethod;
	private RecordingHttpEntity requestEntity;

	LoggingResponseHandler(ResponseHandlerInterface wrapped) {
		this.wrapped = wrapped;
	}

	void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	void setRequestEntity(RecordingHttpEntity requestEntity) {
		this.requestEntity = requestEntity;
	}

	@Override
	public void sendStartMessage() {
		wrapped.sendStartMessage();
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		RecordingHttpEntity responseEntity = null;
		// With no entity nothing is wrapped, and the response body is left out of the log.
		if (response.getEntity() != null) {
			responseEntity = new RecordingHttpEntity(response.getEntity());
			response.setEntity(responseEntity);
		}
		try {
			wrapped.sendResponseMessage(response);
		} finally {
			Log.i(LoggingHttpClient.TAG, requestMethod + " " + response.getStatusLine()
					+ (requestEntity == null ? "" : "\nrequest: " + text(requestEntity))
					+ (responseEntity == null ? "" : "\nresponse: " + text(responseEntity)));
		}
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i(LoggingHttpClient.TAG, requestMethod + " failed: " + error);
		// Logs before forwarding, so the line appears even if the wrapped handler throws.
		wrapped.sendFailureMessage(statusCode, headers, responseBody, error);
	}

	@Override
	public void sendFinishMessage() {
		wrapped.sendFinishMessage();
	}

	private static String text(RecordingHttpEntity entity) {
		return new String(entity.getRecordedBytes(), UTF_8);
	}
}
