/*
 * Hosts the registration web page in a WebView that exposes a JavaScript bridge named "android".
 * The page first calls getdata(state, token) to store a state code and the token JSON, then calls
 * determine(), which acts on the state: 1 runs token2cookie on the UI thread, 3 finishes, 2 is
 * ignored and anything else shows a toast. token2cookie parses the token into a RegisterResponse
 * and sends it to UserNet.getCookieByToken. On an accepted reply it stores the Set-Cookie header,
 * saves the info with AccessTokenKeeper and finishes with RESULT_CODE_REGISTER_OK. The bridge
 * stays attached only while navigation remains on the scheme, host and port of
 * Constants.urlRegister.
 */
package com.welmenix.bocop.pension.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.RegisterResponse;
import com.welmenix.bocop.pension.bean.Token2CookieCriteria;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.net.UserNet;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.http.TextHttpResponseHandler;
import com.dratania.ofa.log.LogUtil;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity {
	static final String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * The caller receives this only after a cookie has been saved; every other exit finishes
	 * without setting a result here.
	 */
	public static final int RESULT_CODE_REGISTER_OK = 100;

	private WebView webview;
	ProgressBar pb;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_common_webview, FLAG_TITLE_LINEARLAYOUT);
	}

	/**
	 * Defaults to 0, so calling determine before getdata, or after an unparsable state, falls
	 * through to the "注册失败" toast.
	 */
	private int mRegisterState;

	@Override
	public void init() {
		webview = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.pb);

		getTitlebarView().setTitleRes(R.string.register);
		loadWebViewConfig();
		getLoadingDialog().setCancelable(false);

		webview.addJavascriptInterface(new RegisterJavascriptInterface(),
				"android");

		webview.loadUrl(Constants.urlRegister);

		// Returning true consumes touches while the progress bar shows; it is hidden at the first
		// onPageFinished and never shown again.
		webview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return pb.getVisibility() == View.VISIBLE;
			}
		});
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isRegisterOrigin(url)) {
				webview.addJavascriptInterface(new RegisterJavascriptInterface(),
						"android");
			} else {
				webview.removeJavascriptInterface("android");
			}

			LogUtil.debug(TAG, "url: " + url);
			// Loading the URL here and returning true keeps every navigation inside this WebView.
			webview.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pb.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}

	private boolean isRegisterOrigin(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(Constants.urlRegister);
		// Uri.getPort returns -1 when no port is written, so an explicit default port does not
		// match an omitted one.
		return base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void loadWebViewConfig() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSaveFormData(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(new MyWebViewClient());
	}

	private String mToken;
	RegisterResponse mRegisterResponse;

	/**
	 * token换cookie
	 */
	public void token2cookie() {
		if (!TextUtils.isEmpty(mToken)) {
			// mToken must hold JSON that matches RegisterResponse; Gson throws on malformed text.
			mRegisterResponse = new Gson().fromJson(mToken, RegisterResponse.class);

			Token2CookieCriteria mCriteria = new Token2CookieCriteria();
			mCriteria.user_id = mRegisterResponse.getUserid();
			mCriteria.client_id = Constants.client_key;
			mCriteria.access_token = mRegisterResponse.getAccess_token();
			mCriteria.refresh_token = mRegisterResponse.getRefresh_token();

			UserNet.getCookieByToken(getContext(), mCriteria, new TextHttpResponseHandler() {
				@Override
				public void onFinish() {
					dismissLoadingDialog();
				}

				@Override
				public void onStart() {
					showLoadingDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawJsonData) {
					// Success is judged by substring checks on the raw body, not by parsing it;
					// any other reply finishes without a result.
					if (rawJsonData.contains("msgcde")
							&& rawJsonData.contains("rtnmsg")
							&& rawJsonData.contains("ASR-000000")) {
						// Each Set-Cookie header overwrites the cookie, saves it and finishes
						// again, so the last one wins; if there is no such header, the activity
						// stays open.
						if (headers != null)
							for (Header header : headers) {
								if (header != null
										&& "Set-Cookie".equals(header.getName())) {
									mRegisterResponse.setCookie(header
											.getValue());
									AccessTokenKeeper
											.setRegisterInfo(mRegisterResponse);

									setResult(RESULT_CODE_REGISTER_OK);
									finish();
								}
							}
					} else {
						finish();
						LogUtil.debug(TAG, rawJsonData);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String rawJsonData, Throwable error) {
					finish();
				}
			});
		}
	}

	public class RegisterJavascriptInterface {
		@JavascriptInterface
		public void getdata(String state, String token) {
			UI.showDebugToast(getContext(), "state: " + state + " token: "
					+ token);

			LogUtil.debug(TAG, "state: " + state);
			try {
				// A state that fails to parse leaves the previous mRegisterState in place, but the
				// token is still stored.
				mRegisterState = Integer.valueOf(state.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mToken = token;

		}

		@JavascriptInterface
		public void determine() {
			UI.showDebugToast(getContext(), "determine");

			LogUtil.debug(TAG, "determine");
			if (mRegisterState == 1) {
				// getdata中获取得到的token换取cookie (the bridge runs on the page's thread; the dialog and request belong on the UI thread)
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						token2cookie();
					}
				});
			} else if (mRegisterState == 3) {
				LogUtil.debug("RegisterInterface getTokenError");
				finish();
			} else if (mRegisterState == 2) {
				// 状态2不做处理
			} else {
				showLongToast("注册失败");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web history and leaves the activity only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
