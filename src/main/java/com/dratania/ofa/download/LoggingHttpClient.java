/*
 * AsyncHttpClient subclass that, while the static debug flag is on, logs each request's URI and
 * wraps its response handler in a LoggingResponseHandler. That handler is told the HTTP method
 * and, for requests that carry a body, gets a RecordingHttpEntity that is swapped in to capture
 * the bytes sent. With debug off, requests go straight to the superclass. It also turns a string
 * map into a header array.
 */
package com.dratania.ofa.download;

import android.content.Context;
import android.util.Log;

import com.dratania.ofa.http.AsyncHttpClient;
import com.dratania.ofa.http.RequestHandle;
import com.dratania.ofa.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;

/**
 * LoggingHttpClient 日志打印客户端
 */
public class LoggingHttpClient extends AsyncHttpClient {

    /**
     * The flag is shared by all instances and read on each request, so setDebug changes only
     * requests sent after the call.
     */
    public static boolean debug = true;

    /**
     * The log tag comes from the AsyncHttpClient class name, not from this subclass.
     */
    public static final String TAG = AsyncHttpClient.class.getSimpleName();

    public static void setDebug(boolean debug) {
        LoggingHttpClient.debug = debug;
    }

    public LoggingHttpClient() {
        // true, 80 and 443 are passed to the superclass as they are; the other constructors change
        // only the port arguments.
        super(true, 80, 443);
    }

    public LoggingHttpClient(int port) {
        super(true, port, 443);
    }

    public LoggingHttpClient(int httpPort, int httpsPort) {
        super(true, httpPort, httpsPort);
    }

    /**
     * 发送请求
     * @param client 默认http client
     * @param httpContext http context
     * @param uriRequest 请求
     * @param contentType 内容类型
     * @param responseHandler 响应处理器
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client,
                                HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                                ResponseHandlerInterface responseHandler, Context context) {
        RequestHandle requestHandle;
        if (debug) {
            Log.i(TAG, "request start: " + uriRequest.getURI());
            LoggingResponseHandler loggingHandler = new LoggingResponseHandler(responseHandler);
            loggingHandler.setRequestMethod(uriRequest.getMethod());
            if (uriRequest instanceof HttpEntityEnclosingRequestBase) {
                HttpEntityEnclosingRequestBase base = (HttpEntityEnclosingRequestBase)uriRequest;
                if (base.getEntity() != null) {
                    // Replacing the request's entity before sending makes the outgoing bytes pass
                    // through the recording wrapper, and the logging handler keeps a reference to
                    // that wrapper.
                    RecordingHttpEntity entity = new RecordingHttpEntity(base.getEntity());
                    base.setEntity(entity);
                    loggingHandler.setRequestEntity(entity);
                }
            }

            requestHandle = super.sendRequest(client, httpContext, uriRequest, contentType, loggingHandler, context);
        } else {
            requestHandle = super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }
        return requestHandle;
    }

    /**
     * Map 转 header数组
     * @param map map
     * @return header数组
     */
    public Header[] map2headerArray(Map<String, String> map) {
        Header[] result = null;
        if (map != null) {
            // Headers follow the map's iteration order; a null map gives null and an empty map
            // gives an empty array.
            result = new Header[map.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result[i] = new BasicHeader(entry.getKey(), entry.getValue());
                i++;
            }
        }
        return result;
    }
}
