/*
 * Sends GET, POST and DELETE requests through one shared DefaultHttpClient and returns a
 * RequestHandle at once. Each public method builds the Apache request. send then merges the
 * per-call and client-wide headers, and sendRequest sets the content type and submits the handle
 * to a cached thread pool. Results reach the caller only through the ResponseHandlerInterface. The
 * pooling connection manager caps connections at ten, so although threads are unbounded, an
 * eleventh concurrent request waits for a free connection.
 */
package com.dratania.ofa.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步Http客户端：请求在线程池中执行，结果交给ResponseHandlerInterface
 */
public class AsyncHttpClient implements HttpRequestClient {
	/**
	 * Used as both the total limit and the per-route limit, so one host can take every pooled
	 * connection.
	 */
	private static final int MAX_CONNECTIONS = 10;

	private final DefaultHttpClient httpClient;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * LinkedHashMap keeps insertion order, and adding the same name again replaces its value.
	 */
	private final Map<String, String> clientHeaders = new LinkedHashMap<String, String>();
	/**
	 * Kept so that setSSLSocketFactory registers https again on the same port.
	 */
	private final int httpsPort;

	public AsyncHttpClient() {
		this(false, 80, 443);
	}

	/**
	 * https uses the default socket factory until setSSLSocketFactory replaces it.
	 *
	 * @param unused LoggingHttpClient passes true; nothing reads it
	 */
	public AsyncHttpClient(boolean unused, int httpPort, int httpsPort) {
		this.httpsPort = httpsPort;
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", httpPort, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), httpsPort));
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
		manager.setMaxTotal(MAX_CONNECTIONS);
		manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
		httpClient = new DefaultHttpClient(manager, new BasicHttpParams());
	}

	/**
	 * 添加每个请求都带的header
	 */
	public void addHeader(String name, String value) {
		clientHeaders.put(name, value);
	}

	/**
	 * 连接和读取超时（毫秒）
	 */
	public void setTimeout(int timeout) {
		// Both limits get the same value and go into the shared client params, so they apply to
		// requests made later.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
	}

	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		// SchemeRegistry keys schemes by name, so this replaces the https scheme registered in the
		// constructor.
		httpClient.getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", sslSocketFactory, httpsPort));
	}

	public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
		return get(null, url, null, null, responseHandler);
	}

	public RequestHandle get(Context context, String url, Header[] headers, JsonRequestParams params,
			ResponseHandlerInterface responseHandler) {
		if (params != null) {
			url = url + (url.contains("?") ? "&" : "?") + params.getParamString();
		}
		return send(context, new HttpGet(url), headers, null, responseHandler);
	}

	public RequestHandle post(Context context, String url, Header[] headers, HttpEntity entity,
			String contentType, ResponseHandlerInterface responseHandler) {
		HttpPost request = new HttpPost(url);
		// With a null entity the POST is sent without a body.
		if (entity != null) {
			request.setEntity(entity);
		}
		return send(context, request, headers, contentType, responseHandler);
	}

	public RequestHandle delete(Context context, String url, Header[] headers,
			ResponseHandlerInterface responseHandler) {
		return send(context, new HttpDelete(url), headers, null, responseHandler);
	}

	private RequestHandle send(Context context, HttpUriRequest request, Header[] headers, String contentType,
			ResponseHandlerInterface responseHandler) {
		if (headers != null) {
			// setHeaders replaces any headers already on the request, and the client headers are
			// added after them, so a name present in both sets is sent twice.
			request.setHeaders(headers);
		}
		for (Map.Entry<String, String> header : clientHeaders.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
		return sendRequest(httpClient, new BasicHttpContext(), request, contentType, responseHandler, context);
	}

	/**
	 * 在线程池中执行请求
	 */
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
			Context context) {
		// setHeader replaces any Content-Type already on the request, including one from the
		// per-call headers.
		if (contentType != null) {
			uriRequest.setHeader("Content-Type", contentType);
		}
		RequestHandle handle = new RequestHandle(client, httpContext, uriRequest, responseHandler);
		// The handle is returned before the request starts; cancelling it is how the caller stops
		// further callbacks.
		threadPool.execute(handle);
		return handle;
	}
}
