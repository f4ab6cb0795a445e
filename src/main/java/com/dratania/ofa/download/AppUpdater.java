/*
 * Serves as the response handler for a version check. onSuccess reads the installed versionCode
 * and versionName and lets the subclass's compare decide whether the server offers a newer build.
 * If so, it shows the ask-download dialog, and then it calls the four-argument onSuccess. The
 * dialog buttons give this updater to their listeners, and downloadApk starts a new thread that
 * runs UrlFetchTask. The download hooks are empty and ifInstall and ifShowAskInstallDialog return
 * fixed defaults, so a subclass can override them.
 */
package com.dratania.ofa.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dratania.ofa.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * 应用更新：处理版本检查的响应，需要更新时询问下载，下载apk到mApkFile后安装
 */
public abstract class AppUpdater extends TextHttpResponseHandler {

	/**
	 * Used for the package lookup, the ask dialog and startActivity, so it must be a context that
	 * can show a dialog.
	 */
	protected Context mContext;
	protected File mApkFile;
	/** 下载是否成功 */
	protected boolean success;
	/** 版本检查的响应内容 */
	protected String mResponse;
	/** 在创建线程上接收下载地址并开始下载 */
	final DownloadHandler handler;

	public AppUpdater(Context context, File apkFile) {
		this.mContext = context;
		this.mApkFile = apkFile;
		this.handler = new DownloadHandler(this);
	}

	/**
	 * 版本检查完成
	 * @param isLatest 已是最新版本（不需要更新）
	 */
	public abstract void onSuccess(int statusCode, Header[] headers, String response, boolean isLatest);

	/**
	 * 服务端版本是否比当前版本新
	 */
	public abstract boolean compare(String response, int versionCode, String versionName);

	/**
	 * 从版本检查响应得到apk下载地址；在工作线程调用，可做阻塞请求
	 */
	public abstract String getAppDownloadUrl(String response);

	/**
	 * 是否强制更新
	 */
	public abstract boolean isNeedUpdate(String response);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// Stored before compare runs, so other members can read the check response later.
		mResponse = response;
		int versionCode = 0;
		String versionName = null;
		// If the lookup fails, compare still runs, with versionCode 0 and versionName null.
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean needUpdate = compare(response, versionCode, versionName);
		if (needUpdate) {
			// The dialog is already showing when the four-argument callback runs, and isLatest is
			// passed as the inverse of compare.
			getAskDownLoadDialog(mContext, response).show();
		}
		onSuccess(statusCode, headers, response, !needUpdate);
	}

	/**
	 * 在工作线程获取下载地址，然后开始下载
	 */
	public void downloadApk() {
		new Thread(new UrlFetchTask(this)).start();
	}

	/**
	 * 打开系统安装界面安装mApkFile
	 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from any other
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 询问是否下载的对话框
	 */
	public Dialog getAskDownLoadDialog(Context context, String response) {
		// The positive, neutral and negative buttons each get a listener that holds this updater.
		return new AlertDialog.Builder(context)
				.setMessage("发现新版本，是否下载？")
				.setPositiveButton("下载", new DownloadConfirmListener(this))
				.setNeutralButton("忽略", new IgnoreClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.create();
	}

	/**
	 * 下载完成后询问是否安装的对话框
	 */
	public Dialog getAskInstallDialog(Context context) {
		return new AlertDialog.Builder(context)
				.setMessage("下载完毕，是否安装？")
				.setPositiveButton("安装", new InstallClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.create();
	}

	public void onStartDownload() {
	}

	public void onDownloadProgress(int bytesWritten, int totalSize) {
	}

	public void onDownloadSuccess(int statusCode, Header[] headers, File file) {
	}

	public void onDownloadFailure(int statusCode, Header[] headers, Throwable error, File file) {
	}

	public void onFinishDownload() {
	}

	/**
	 * 下载成功后是否安装
	 */
	public boolean ifInstall(File apkFile) {
		// By default the app is installed only when the downloaded file exists.
		return apkFile.exists();
	}

	/**
	 * 安装前是否先询问
	 */
	public boolean ifShowAskInstallDialog() {
		return true;
	}
}
