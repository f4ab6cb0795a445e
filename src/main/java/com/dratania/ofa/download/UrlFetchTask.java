/*
 * Runnable that gets the download URL from the updater's stored mResponse and posts it, possibly
 * null, as message 1 to the updater's handler, which then starts the download.
 */
package com.dratania.ofa.download;

import android.os.Message;

/**
 * 获取url任务
 */
class UrlFetchTask implements Runnable{

	final AppUpdater downloader;

	UrlFetchTask(AppUpdater downloader){
		this.downloader = downloader;
	}

	@Override
	public void run() {
		String url = downloader.getAppDownloadUrl(downloader.mResponse);
		Message msg = Message.obtain();
		// 1: 已获取下载地址
		msg.what = 1;
		msg.obj = url;
		downloader.handler.sendMessage(msg);
	}
}
