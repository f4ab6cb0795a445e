package com.dratania.ofa.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把响应体写入文件的响应处理器，下载时发送进度
 */
public abstract class AsyncResponseHandler extends ResponseHandler {
	private static final int BUFFER_SIZE = 4096;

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
		if (entity == null) {
			return null;
		}
		InputStream in = entity.getContent();
		if (in == null) {
			return null;
		}
		int total = (int) entity.getContentLength();
		try {
			OutputStream out = new FileOutputStream(mFile);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					count += n;
					sendProgressMessage(count, total);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return null;
	}
}
