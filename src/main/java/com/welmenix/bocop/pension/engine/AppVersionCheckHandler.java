/*
 * Drives the app update check on the cover page through the AppUpdater callbacks. While the check
 * runs, a loading dialog is shown. compare reads the server's "version" and "need_update" fields,
 * and the version and forced flag it stores decide which ask-to-download dialog is built. The
 * download address comes in two steps: the "appurl" from the check response is fetched, and its
 * "url" field is used. Download progress is shown in a progress dialog that onStartDownload
 * creates. Each path ends by either calling initLoadData on CoverPageActivity or finishing it, so
 * the context must be that activity.
 */
package com.welmenix.bocop.pension.engine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.oauth.StringUtil;
import com.welmenix.bocop.pension.utils.CompareVer;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.download.AppUpdater;

import java.io.File;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionCheckHandler extends AppUpdater {
	
	/**
	 * The package is saved under this name in IApplication.download_apk_dir.
	 */
	private static final String APP_FILENAME = "pension.apk";

	static final String TAG = AppVersionCheckHandler.class.getSimpleName();
	
	/**
	 * Set by compare and read by getAskDownLoadDialog; any "need_update" value other than "0"
	 * makes the update forced.
	 */
	private boolean mMustUpdate = false;
	
	/**
	 * Server version string stored by compare and shown in the download prompt.
	 */
	private String mVersion;

	Context mContext;
	
	private Dialog mLoadingDialog;
	
	private ProgressDialog mProDialog;

	public AppVersionCheckHandler(Context context) {
		
		// 删除之前下载的安装包
		super(context, new File(IApplication.download_apk_dir + "/" + APP_FILENAME) {
			private static final long serialVersionUID = 1L;

			{
				// This instance initializer of the anonymous File subclass runs while the File is
				// built, so any earlier package at that path is removed before the superclass
				// receives it.
				this.delete();
			}
		});
		this.mContext = context;
		
		// 初始化加载对话框
		mLoadingDialog = UI.obtainLoadingDialog(context);
		// Not cancelable, so the user cannot dismiss it while the check is still running.
		mLoadingDialog.setCancelable(false);
	}

	
	@Override
	public void onStart() {
		
		// 显示加载对话框
		mLoadingDialog.show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			boolean hasLatestVer) {
		
		LogUtil.debug(TAG, "版本更新onSuccess " + response);
		
		// Only when no newer version exists does loading carry on here; otherwise nothing happens
		// in this method.
		if(hasLatestVer) {
			LogUtil.info("已经是最新版本不需要更新。");
			// 进入主页面
			((CoverPageActivity) mContext).initLoadData();
		}
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String response, Throwable exception) {
		
		LogUtil.debug(TAG, "版本更新onFailure response: " + response + " exception: " + exception.getMessage());
		// 提示弹框
		Dialog dialog = UI.obtainMessageDialog(this.mContext, "温馨提示", "获取应用更新信息失败，请检查网络连接!", "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// 主页面退出应用
				((CoverPageActivity) mContext).finish();
			}
		});
		// Not cancelable, so OK is the only way out, and it closes the activity.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public void onDownloadFailure(int statusCode, Header[] headers,
			Throwable exception, File file) {
		
		LogUtil.debug(TAG, "下载onFailure response: " + " exception: " + exception.getMessage());
		// 提示弹框
		Dialog dialog = UI.obtainMessageDialog(this.mContext, "温馨提示", "下载失败，请检查网络连接!", "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// 主页面退出应用
				((CoverPageActivity) mContext).finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * A missing "version" or "need_update" key, or a body that is not JSON, ends in the catch
	 * block and returns false. The result is whatever CompareVer.compareVersion gives for the
	 * local and server names.
	 */
	@Override
	public boolean compare(String response, int versionCode, String versionName) {
		
		// 版本号
		String serverVersion = null;
		try {
			Log.i("版本检测 后台返回数据", "response--->"+response);
			serverVersion = new JSONObject(response).getString("version");
			mVersion = serverVersion;
			String needUpdate = new JSONObject(response).getString("need_update");
			Log.i("强制更新", "needUpdate--->"+needUpdate);
			
			// Example: "0" keeps the update optional, while "1" or any other value makes it
			// forced. isNeedUpdate, by contrast, is true only for "1".
			if("0".equals(needUpdate)) {
				mMustUpdate = false;
			}else {
				mMustUpdate = true;
				
			}
			
			LogUtil.info("serverVersion------>" + serverVersion + "\ncurVersionName------>" + versionName);
			return CompareVer.compareVersion(versionName, serverVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null on any exception or any status other than 200. The connection manager is shut
	 * down in every case.
	 */
	@Override
	public String getAppDownloadUrl(String response) {
		HttpClient client = null;
		try {
			LogUtil.info("getAppDownloadUrl------>" + response);
			String url = new JSONObject(response).getString("appurl");
			client = new DefaultHttpClient();  
			HttpGet httpGet = new HttpGet(url);  
			HttpResponse httpResponse = client.execute(httpGet);  
			LogUtil.info("url--->" + url + "\n地址返回状态码为--->" + httpResponse.getStatusLine().getStatusCode());
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{  
				InputStream inputStream = httpResponse.getEntity().getContent();
				String responseFromServer = StringUtil.inputToString(inputStream, null);
				String downloadUrl = "";
				
				// The body returned by "appurl" must itself be JSON with a "url" field.
				downloadUrl = new JSONObject(responseFromServer).getString("url");
				
				LogUtil.debug(TAG, "download url: " + downloadUrl);
				
				return downloadUrl;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	@Override
	public void onStartDownload() {
		// onDownloadProgress and onFinishDownload use this dialog, so they depend on this method
		// having run first.
		this.mProDialog = new ProgressDialog(mContext);
		this.mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.mProDialog.setTitle("正在下载...");
		this.mProDialog.setIcon(R.drawable.appicon);
		this.mProDialog.setProgress(59);
		this.mProDialog.setIndeterminate(false);
		this.mProDialog.setCancelable(false);
		this.mProDialog.show();
	}

	@Override
	public void onFinishDownload() {
		this.mProDialog.dismiss();
	}
	
	@Override
	public void onDownloadProgress(int totalFinished, int totalTarget) {


		// Max is the total and progress is the finished count, so 512 of 2048 fills a quarter of
		// the bar.
		this.mProDialog.setMax(totalTarget);
		this.mProDialog.setProgress(totalFinished);
		
		Log.d(TAG, "bytesWritten / totalSize: " + totalFinished+ " / " + totalTarget);
	}

	@Override
	public boolean isNeedUpdate(String response) {
		try {
			if("1".equals(new JSONObject(response).getString("need_update"))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public void onFinish() {
		// 版本更新请求完成，关闭加载状态提示
		mLoadingDialog.dismiss();
	}

	@Override
	public Dialog getAskDownLoadDialog(Context context, final String response) {

		Dialog dialog = null;
		// For a forced update, the left button finishes the activity. For an optional one it calls
		// initLoadData instead. In both cases the right button starts downloadApk.
		if (mMustUpdate) {
			dialog = UI.obtainAlertDialog(
					context,
					"温馨提示",
					"发现新版本，版本号为" + mVersion + "，是否更新到最新版本？",
					"退出",
					"更新",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							LogUtil.info(TAG, "不执行更新，退出应用。");
							// 关闭对话框
							dialog.dismiss();
							// 主页面退出应用
							((CoverPageActivity) mContext).finish();
						}
					},
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
							
							// 关闭对话框
							dialog.dismiss();
							// 开始下载
							AppVersionCheckHandler.this.downloadApk();
						}
					});
			
			dialog.setCancelable(false);
		}
		
		else {
			dialog = UI.obtainAlertDialog(
					context,
					"温馨提示",
					"发现新版本，版本号为" + mVersion + "，是否更新到最新版本？",
					"取消",
					"更新",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							LogUtil.info(TAG, "取消应用更新操作。");
							// 关闭对话框
							dialog.dismiss();
							((CoverPageActivity) mContext).initLoadData();
						}
					},
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// 关闭对话框
							dialog.dismiss();
							// 开始下载
							AppVersionCheckHandler.this.downloadApk();
						}
					});

			dialog.setCancelable(false);
		}
		return dialog;
	}

	
	@Override
	public Dialog getAskInstallDialog(Context context) {
		
		// Installing also finishes the cover page activity, so the app does not carry on loading
		// after the installer starts.
		Dialog dialog = UI.obtainMessageDialog(context, "温馨提示", "下载完毕，是否安装？", "立即安装", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 关闭对话框
				dialog.dismiss();
				// 安装软件
				AppVersionCheckHandler.this.installApk();
				// 主页面退出应用
				((CoverPageActivity) mContext).finish();
			}
		});
		
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Long toast on the stored context.
	 */
	protected void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}
}
