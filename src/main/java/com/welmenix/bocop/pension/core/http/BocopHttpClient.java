/*
 * Process-wide HTTP client that sends and accepts JSON. It is created once when the class loads
 * and returned by getInstance. Every request carries the Accept and charset headers and a
 * 30-second timeout. get turns a parameter object into JSON request parameters, and post turns it
 * into a JSON body. Both convert the header map to an array before calling the inherited methods.
 */
package com.welmenix.bocop.pension.core.http;

import android.content.Context;

import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.common.Environment;
import com.dratania.ofa.http.download.JsonRequestEntity;
import com.dratania.ofa.download.LoggingHttpClient;
import com.dratania.ofa.http.JsonRequestParams;
import com.dratania.ofa.http.KeyStoreBase;
import com.dratania.ofa.http.RequestHandle;
import com.dratania.ofa.http.ResponseHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class BocopHttpClient extends LoggingHttpClient {

	public static final String TAG = BocopHttpClient.class.getSimpleName();

	private static final String CONTENT_TYPE = "application/json";

	private static final BocopHttpClient INSTANCE = new BocopHttpClient();

	private BocopHttpClient() {
		super();
		addHeader("Accept", CONTENT_TYPE);
		addHeader("charset", "UTF-8");
		setTimeout(30 * 1000);
		
    // Only the production environment replaces the socket factory; other environments keep the
    // inherited one.
    if (Constants.ENVIRONMENT == Environment.PRO) {
        KeyStore trustStore = null;
        try {

            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        try {

            // Loading with a null stream and a null password yields an empty key store of the
            // default type.
            trustStore.load(null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        SSLSocketFactory sslSocketFactory = null;
        try {
            // Failures in this block and the ones above are only printed, and construction
            // continues with whatever value was reached.
            sslSocketFactory = new KeyStoreBase(trustStore);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }


        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        setSSLSocketFactory(sslSocketFactory);
    }
		
	}

	public static BocopHttpClient getInstance() {
		return INSTANCE;
	}

	public RequestHandle get(Context context, String url,
			Map<String, String> headerMap, Object params,
			ResponseHandler responseHandler) {
		JsonRequestParams reqParams = null;
		// Null params send no query parameters.
		if (params != null) {
			reqParams = new JsonRequestParams(params);
		}
		return get(context, url, map2headerArray(headerMap), reqParams,
				responseHandler);
	}

	public RequestHandle post(Context context, String url,
			Map<String, String> headerMap, Object params,
			ResponseHandler responseHandler) {
		JsonRequestEntity entity = null;
		if (params != null) {
			entity = new JsonRequestEntity(params);
		}
		// The body is sent with Content-Type application/json; null params post no body.
		return post(context, url, map2headerArray(headerMap), entity,
				CONTENT_TYPE, responseHandler);
	}
}
