/*
 * Socket factory for HttpClient. Its two createSocket overrides take sockets from its own TLS
 * SSLContext, built in the constructor with the trust manager defined there, rather than from the
 * superclass context made from truststore.
 */
package com.dratania.ofa.http;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 接受任何服务器证书的SSLSocketFactory（不校验证书链；主机名校验由setHostnameVerifier决定）
 */
public class KeyStoreBase extends SSLSocketFactory {
	/**
	 * Initialised before the constructor body runs, so an unavailable TLS algorithm surfaces as
	 * the NoSuchAlgorithmException that the constructor declares.
	 */
	private final SSLContext sslContext = SSLContext.getInstance("TLS");

	public KeyStoreBase(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		TrustManager trustAll = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		// Null key managers mean no client certificate is offered, and a null SecureRandom selects
		// the default source.
		sslContext.init(null, new TrustManager[] { trustAll }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket, as happens when tunnelling through a proxy.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
