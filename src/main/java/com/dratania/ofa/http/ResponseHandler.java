/*
 * Turns the worker-thread calls of ResponseHandlerInterface into messages and replays them as
 * onStart, onProgress, onSuccess, onFailure and onFinish on the handler thread.
 * sendResponseMessage first reads the whole body through copyBody, which sends a progress message
 * per buffer, and only then chooses success or failure from the status code. Each message carries
 * the RequestHandle that was current on the sending thread, and handleMessage drops the message if
 * that request has been cancelled by the time it is delivered.
 */
package com.dratania.ofa.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 响应处理器：回调都投递到创建它的线程的Looper（该线程没有Looper时用主线程）。
 * 消息经可覆盖的sendMessage(Message)发出，msg.what为下列常量
 */
public abstract class ResponseHandler implements ResponseHandlerInterface {
	/**
	 * Codes for msg.what; handleMessage switches on them and ignores any other value.
	 */
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int PROGRESS_MESSAGE = 4;

	private static final int BUFFER_SIZE = 4096;

	private final Handler handler;

	public ResponseHandler() {
		Looper looper = Looper.myLooper();
		// To get callbacks on a given thread, construct the handler on a thread that has a Looper;
		// one built on a plain worker thread posts to the main thread instead.
		handler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ResponseHandler.this.handleMessage(msg);
			}
		};
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onProgress(int bytesWritten, int totalSize) {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	@Override
	public void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE));
	}

	@Override
	public void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE));
	}

	public void sendProgressMessage(int bytesWritten, int totalSize) {
		sendMessage(obtainMessage(PROGRESS_MESSAGE, bytesWritten, totalSize));
	}

	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, statusCode, headers, responseBody));
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, statusCode, headers, responseBody, error));
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		byte[] body = getResponseData(response.getEntity());
		// Codes below 300, 1xx included, count as success. Codes of 300 and above become failures
		// with an HttpResponseException, and the body read above is still passed along.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), body,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
		} else {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), body);
		}
	}

	/**
	 * 读取响应体并发送进度；没有响应体时返回null
	 */
	protected byte[] getResponseData(HttpEntity entity) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		return copyBody(entity, out) ? out.toByteArray() : null;
	}

	/**
	 * 把响应体写入out并发送进度；没有响应体时返回false
	 */
	protected boolean copyBody(HttpEntity entity, OutputStream out) throws IOException {
		InputStream in = entity == null ? null : entity.getContent();
		if (in == null) {
			return false;
		}
		// getContentLength is -1 when the length is unknown, so onProgress then gets a negative
		// total; the int cast also truncates lengths above Integer.MAX_VALUE.
		int total = (int) entity.getContentLength();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				count += n;
				// Sent after each read of at most 4096 bytes, with the running count. For example,
				// a 10000-byte body read in full chunks gives 4096, 8192 and then 10000.
				sendProgressMessage(count, total);
			}
		} finally {
			// Closes the input even when a write fails; out is left for the caller to close.
			in.close();
		}
		return true;
	}

	/**
	 * 把消息投递到处理线程；子类可覆盖以拦截某类消息
	 */
	protected void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/**
	 * obj为{发出消息的请求, 参数...}
	 */
	protected Message obtainMessage(int what, Object... args) {
		// current() is set only while RequestHandle.run executes on this thread. Messages sent
		// from any other thread carry null and are never dropped.
		return Message.obtain(handler, what, new Object[] { RequestHandle.current(), args });
	}

	protected void handleMessage(Message msg) {
		Object[] obj = (Object[]) msg.obj;
		RequestHandle request = (RequestHandle) obj[0];
		// 请求已取消：不再回调
		if (request != null && request.isCancelled()) {
			return;
		}
		Object[] args = (Object[]) obj[1];
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			// The status code was boxed into the Object array, so here it is unboxed from Integer.
			onSuccess((Integer) args[0], (Header[]) args[1], (byte[]) args[2]);
			break;
		case FAILURE_MESSAGE:
			onFailure((Integer) args[0], (Header[]) args[1], (byte[]) args[2], (Throwable) args[3]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		case PROGRESS_MESSAGE:
			onProgress((Integer) args[0], (Integer) args[1]);
			break;
		default:
		}
	}
}
