/*
 * Shows a web page in a WebView under the shared title bar. The static starter packs a title and a
 * URL into the intent; init reads them back, sets the title and loads the URL, then hides the
 * progress bar once a page finishes loading.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.core.BaseActivity;

/**
 * 通用网页界面：标题取extra "title"，网址取extra "url"
 */
public class CommonWebViewActivity extends BaseActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	private WebView webview;
	ProgressBar pb;

	/**
	 * Extras are written under the same EXTRA_ constants that init reads, so the sender and the
	 * reader always use the same keys.
	 */
	public static void startCommonWebViewActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_common_webview, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		webview = (WebView) findViewById(R.id.webview);
		pb = (ProgressBar) findViewById(R.id.pb);
		getTitlebarView().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		// The client is set before loadUrl, so the first page's onPageFinished reaches it and
		// hides the progress bar.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pb.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		webview.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
