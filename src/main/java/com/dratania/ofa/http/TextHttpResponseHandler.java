/*
 * Decodes the body bytes as UTF-8 whatever charset the server declares, then calls the String
 * variants. A missing body arrives as a null string.
 */
package com.dratania.ofa.http;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * 以UTF-8字符串回调的响应处理器
 */
public abstract class TextHttpResponseHandler extends ResponseHandler {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		onSuccess(statusCode, headers, toString(responseBytes));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		// A failure from a status code of 300 or more still carries the decoded error body here.
		onFailure(statusCode, headers, toString(responseBytes), error);
	}

	private static String toString(byte[] bytes) {
		return bytes == null ? null : new String(bytes, UTF_8);
	}
}
