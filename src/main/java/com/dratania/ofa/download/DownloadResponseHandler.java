/*
 * Passes the async HTTP download callbacks on to the AppUpdater reached through the
 * DownloadHandler. Start, progress, finish and failure are forwarded as they are, and on success
 * the downloaded file goes on to the install step.
 */
package com.dratania.ofa.download;

import java.io.File;

import org.apache.http.Header;

import com.dratania.ofa.http.AsyncResponseHandler;

/**
 * 下载响应处理扩展
 */
class DownloadResponseHandler extends AsyncResponseHandler {

	final DownloadHandler handler;

	DownloadResponseHandler(DownloadHandler handler, File targetFile) {
		super(targetFile);
		this.handler = handler;
	}


	@Override
	public void onStart() {
		handler.downloader.onStartDownload();
	}

	/**
	 * 下载成功回调
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, File responseBody) {
		// success is set before the callback, so onDownloadSuccess and the install check below
		// already see the outcome; onFailure resets it to false.
		handler.downloader.success = true;
		handler.downloader.onDownloadSuccess(statusCode, headers, responseBody);

		// The install step runs only if ifInstall accepts mApkFile. It installs at once when no
		// ask dialog is wanted; otherwise it shows the dialog built from mContext and leaves the
		// choice to the user.
		if (handler.downloader.ifInstall(handler.downloader.mApkFile)) {
			if(!handler.downloader.ifShowAskInstallDialog()) {
				handler.downloader.installApk();
			}else {
				handler.downloader.getAskInstallDialog(handler.downloader.mContext).show();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
						  File responseBody) {
		handler.downloader.success = false;
		handler.downloader.onDownloadFailure(statusCode, headers, error,
				responseBody);
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		handler.downloader.onDownloadProgress(bytesWritten, totalSize);
	}

	@Override
	public void onFinish() {
		handler.downloader.onFinishDownload();
	}
}
