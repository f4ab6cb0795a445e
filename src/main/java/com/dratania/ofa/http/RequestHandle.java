/*
 * Runs one request on a pool thread and reports start, then the response or a failure, then finish
 * to its handler. While it runs, the handle sits in a ThreadLocal so that ResponseHandler can tag
 * messages with it. run never reads cancelled: cancel only marks the handle and can abort the
 * connection, and ResponseHandler.handleMessage is what drops the callbacks.
 */
package com.dratania.ofa.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 一次请求：在工作线程执行，可查询是否结束、可取消；取消后不再有任何回调
 */
public class RequestHandle implements Runnable {
	/** 当前工作线程正在执行的请求，ResponseHandler据此给消息打标记 */
	private static final ThreadLocal<RequestHandle> CURRENT = new ThreadLocal<RequestHandle>();

	private final DefaultHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final ResponseHandlerInterface responseHandler;
	private volatile boolean cancelled;
	private volatile boolean done;

	RequestHandle(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
			ResponseHandlerInterface responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	static RequestHandle current() {
		return CURRENT.get();
	}

	@Override
	public void run() {
		CURRENT.set(this);
		try {
			responseHandler.sendStartMessage();
			HttpResponse response = null;
			try {
				response = client.execute(request, context);
				responseHandler.sendResponseMessage(response);
			} catch (Exception e) {
				// Any exception from execute or from reading the response, including one caused by
				// abort, is reported with status 0 and with null headers and body.
				responseHandler.sendFailureMessage(0, null, null, e);
			} finally {
				// 读完剩余的响应体，连接才能回到连接池
				if (response != null) {
					EntityUtils.consumeQuietly(response.getEntity());
				}
			}
			responseHandler.sendFinishMessage();
		} finally {
			// Set in finally so isDone becomes true even if a handler call throws. Removing
			// CURRENT keeps the pooled thread from carrying this handle into its next task.
			done = true;
			CURRENT.remove();
		}
	}

	/**
	 * 请求已结束或已取消
	 */
	public boolean isDone() {
		return done || cancelled;
	}

	boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 取消请求；mayInterruptIfRunning为true时中止正在进行的连接
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Returns false for a handle that already finished or was cancelled, so only the first
		// cancel returns true.
		if (isDone()) {
			return false;
		}
		cancelled = true;
		if (mayInterruptIfRunning) {
			request.abort();
		}
		return true;
	}
}
