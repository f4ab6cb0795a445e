/*
 * Hosts a web page for binding a new card. The URL is built from a configured base, the local user
 * id and an access token passed in by the caller. JavaScript is enabled so the page can report a
 * state through the bridge named android, which stores it in mState. Leaving through finish or the
 * back key reports RESULT_CODE_BIND_SUCCESS to the caller when that state is 5. Touches are
 * blocked while the progress bar shows, and the page-finished callback hides it.
 */
package com.welmenix.bocop.pension.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.log.LogUtil;

public class AddCardActivity extends BaseActivity {
  
	ProgressBar pb;
	/** 绑卡后结果码，成功 **/
	public static final int RESULT_CODE_BIND_SUCCESS = 1;

	/** 当前打开页面的access_token，前页获取封装在页面参数中 **/
	public static final String ACCESS_TOKEN = "accessToken";

	private WebView webview;

	/** 标签（调试用） **/
	private static final String TAG = AddCardActivity.class.getSimpleName();
	
	/** js控件内部传回的数据 **/
	private int mState;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_common_webview,
				FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitleRes(R.string.add_new_card);
		webview = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar)findViewById(R.id.pb);
		loadWebViewConfig();
		getLoadingDialog().setCancelable(false);
		// The bridge is registered before loadUrl so the first page can already call getdata.
		webview.addJavascriptInterface(new AddCardJavascriptInterface(), "android");
		String url = Constants.urlAddNewCard + UserLocalData.getUserId()
				+ "&accesstoken=" + getIntent().getStringExtra(ACCESS_TOKEN);
		// 日志中不输出access_token
		LogUtil.print("add card url------>" + Constants.urlAddNewCard + UserLocalData.getUserId());
		webview.loadUrl(url);
		
		// Returning true consumes the touch, so input is ignored until onPageFinished hides the
		// progress bar.
		webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 决定是否在加载网页时禁止点击 
				 return pb.getVisibility() == View.VISIBLE;
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadWebViewConfig() {
		// 必须要有这行代码才能启用Javascript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSaveFormData(true);
	       /* 给webview设置增加缩放控制 */   
	      webview.getSettings().setBuiltInZoomControls(true);
	      /* 重写该webview的加载中的显示方式,显示在本窗口中  */ 
		webview.setWebViewClient(new MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each in-page navigation is loaded in this same WebView, with the bridge added again,
			// instead of being handed to an outside browser.
			webview.addJavascriptInterface(new AddCardJavascriptInterface(), "android");
			LogUtil.debug("MyWebViewClient", "url: " + url);
			webview.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pb.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
	}
	
	/** 当点击返回时关闭当前Activity */
	@Override
	public void finish() {
		if (mState == 5) {
			this.setResult(RESULT_CODE_BIND_SUCCESS);
		}
		super.finish();
	};

	/** 处理返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After a successful bind, back closes the screen instead of stepping back through the
			// page history.
			if (mState == 5) {
				this.setResult(RESULT_CODE_BIND_SUCCESS);
				finish();
				return true;
			}
			if (webview.canGoBack()) {
				webview.goBack();

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public class AddCardJavascriptInterface {

		/** 安全控件传回数据，5 表示绑卡成功 */
		@JavascriptInterface
		public void getdata(String state, String data) {
			UI.showDebugToast(getContext(), "state: " + state
					 + " data: " + data);
			LogUtil.debug(TAG, "state: " + state);
			// The trimmed text must be an integer: for example " 5 " becomes 5, while non-numeric
			// text makes Integer.valueOf throw.
			mState = Integer.valueOf(state.trim());

		}
	}
}
