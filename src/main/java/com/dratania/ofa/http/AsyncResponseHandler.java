/*
 * Streams the response body into mFile instead of memory, sending progress as bytes are written.
 * The final byte-array callbacks forward to the File variants with mFile, so for a status of 300
 * or more the failure callback gets a file that already holds the error body.
 */
package com.dratania.ofa.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把响应体写入文件的响应处理器，下载时发送进度
 */
public abstract class AsyncResponseHandler extends ResponseHandler {
	protected final File mFile;

	public AsyncResponseHandler(File file) {
		this.mFile = file;
	}

	public abstract void onSuccess(int statusCode, Header[] headers, File file);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(statusCode, headers, mFile);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode, headers, error, mFile);
	}

	@Override
	protected byte[] getResponseData(HttpEntity entity) throws IOException {
		// Opened before copyBody checks for a body, so a response without a body still leaves an
		// empty file; an existing file is overwritten.
		OutputStream out = new FileOutputStream(mFile);
		try {
			copyBody(entity, out);
		} finally {
			out.close();
		}
		return null;
	}
}
