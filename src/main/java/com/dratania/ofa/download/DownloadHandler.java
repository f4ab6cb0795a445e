/*
 * Handler that reacts to message 1, posted by UrlFetchTask with the download URL in obj, by
 * starting an asynchronous GET whose body goes to the updater's mApkFile through
 * DownloadResponseHandler.
 */
package com.dratania.ofa.download;

import android.os.Handler;
import android.os.Message;

import com.dratania.ofa.http.AsyncHttpClient;

/**
 * 下载处理handler
 */
class DownloadHandler extends Handler {
	final AppUpdater downloader;

	DownloadHandler(AppUpdater downloader){
		super();

		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			// 1: 已获取下载地址
			case 1:{
				String url = (String) msg.obj;
				// A null URL is dropped silently, so no download starts and no callback fires.
				if (url != null) {
					AsyncHttpClient download = new AsyncHttpClient();
					download.get(url, new DownloadResponseHandler(this, downloader
							.mApkFile));
				}
				break;
			}
			default:
		}
	}
}
