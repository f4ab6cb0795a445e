/*
 * Supplies the AppUpdater hooks for the app's update flow. These cover a loading dialog around the
 * version check, toasts for results and failures, and JSON parsing of the check response. They
 * also cover a second HTTP request that resolves the real download link, a horizontal progress
 * dialog during the download, and confirmation dialogs that call downloadApk and installApk.
 * mLoadingDialog is created in the constructor, while mProDialog exists only after
 * onStartDownload.
 */
package com.welmenix.bocop.pension.engine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.oauth.StringUtil;
import com.welmenix.bocop.pension.utils.CompareVer;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.download.AppUpdater;
import com.dratania.ofa.log.LogUtil;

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

public class PensionUpdateResponseHandler extends AppUpdater {
	
	private static final String TAG = PensionUpdateResponseHandler.class
			.getSimpleName();
	private static final String APP_FILENAME = "pension.apk";
	private Context mContext;
	private ProgressDialog mProDialog;
	private Dialog mLoadingDialog;
	
	public PensionUpdateResponseHandler(Context context) {
		// The anonymous File subclass's initializer deletes any existing pension.apk at this path
		// while the constructor argument is built, before super runs. serialVersionUID is declared
		// because File is Serializable.
		super(context, new File(IApplication.download_apk_dir + "/" + APP_FILENAME) {
			private static final long serialVersionUID = 1L;

			{
				delete();
			}
		});
		this.mContext = context;
		this.mLoadingDialog = UI.obtainLoadingDialog(context);
	}

	@Override
	public void onStart() {
		mLoadingDialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody, boolean isLatest) {
		LogUtil.info(TAG, "版本更新onSuccess " + responseBody);
		if (isLatest) {
			showToast("当前已是最新版本");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		LogUtil.info(TAG, "版本更新onFailure response: " +  responseBody + " exception: " + error.getMessage());
		showToast("获取应用更新信息失败，请检查网络连接!");		
	}
	
	@Override
	public void onDownloadFailure(int statusCode, Header[] headers, Throwable e, File file) {
		LogUtil.info(TAG, "下载onFailure response: " + " exception: " + e.getMessage());
		showToast("下载失败，请检查网络连接!");		
	}

	@Override
	public boolean compare(String responseJson, int currVersionCode, String currVersion) {
		boolean isNeedUpdate = false;
		try {
			JSONObject jObj = new JSONObject(responseJson);
			// The update decision is CompareVer.compareVersion(currVersion, the response's
			// "version"), and a body that is not JSON or lacks "version" gives false.
			isNeedUpdate = CompareVer.compareVersion(currVersion , jObj.getString("version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isNeedUpdate;
	}

	@Override
	public String getAppDownloadUrl(String result) {
		// The lookup takes two steps: the "appurl" from the given result is fetched with a
		// blocking GET, and the "url" field of that response is the download link. A non-200
		// status, bad JSON or any exception returns null.
		HttpClient client = null;
		try {
			// appurl 返回的内容中含有实际下载地址
			String appurl = new JSONObject(result).getString("appurl");
			client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(appurl);
			HttpResponse rsp = client.execute(httpGet);
			if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream ins = rsp.getEntity().getContent();
			    result = StringUtil.inputToString(ins, null);
			    JSONObject jResObj = new JSONObject(result);
				String url = jResObj.getString("url");
				LogUtil.info(TAG, "download url: " + url);
				return url;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on every exit, including the successful return.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	@Override
	public void onStartDownload() {
		mProDialog = new ProgressDialog(mContext);
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProDialog.setTitle("正在下载");
        mProDialog.setIcon(R.drawable.appicon);
        mProDialog.setProgress(59);
        mProDialog.setIndeterminate(false);
        mProDialog.show();
	}
	
	@Override
	public void onFinishDownload() {
		mProDialog.dismiss();
	}
	
	@Override
	public void onDownloadProgress(int current, int count) {
		// The maximum is reset on each progress call, so a changing count is followed. This needs
		// the mProDialog created in onStartDownload.
		mProDialog.setMax(count);
		mProDialog.setProgress(current);
		Log.d(TAG, "bytesWritten / totalSize: " + current + " / " + count);
	}
	
	@Override
	public boolean isNeedUpdate(String result) {
		try {
			// need_update 为 "1" 时返回 true
			String isNew = new JSONObject(result).getString("need_update");
			// Only the exact string "1" counts, and a missing field or a body that is not JSON
			// falls through to false.
			if("1".equals(isNew)){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onFinish() {
		mLoadingDialog.dismiss();
	}

	@Override
	public Dialog getAskDownLoadDialog(Context context, String response) {
		return	UI.obtainAlertDialog(context, "提示", "当前版本过旧，是否更新到最新版本?", "稍后", "立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The click listener dismisses the dialog first and then starts the inherited
				// downloadApk.
				downloadApk();
			}
		
		});
	}

	@Override
	public Dialog getAskInstallDialog(Context context) {
		return	UI.obtainAlertDialog(context, "", "下载完毕，是否安装?", "稍后", "立即安装", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				installApk();					
			}
		
		});
	}
	
	private void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();	
	}
}
