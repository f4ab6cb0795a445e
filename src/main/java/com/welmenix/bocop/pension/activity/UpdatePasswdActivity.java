/*
 * Runs a password-change flow inside a WebView. It loads a fixed start page with JavaScript on and
 * exposes a bridge object named "android" to that page. Each navigation the page starts goes
 * through MyWebViewClient, which keeps the bridge only for pages with the start page's scheme and
 * host, removes it elsewhere, and then loads the page itself. A progress bar blocks touches until
 * a page finishes, and the back key walks back through page history before it leaves the screen.
 */
package com.welmenix.bocop.pension.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.log.LogUtil;

public class UpdatePasswdActivity extends BaseActivity{
    private static final String TAG = UpdatePasswdActivity.class.getSimpleName();
    public static final int RESULT_CODE_REGISTER_OK = 100;
    private static final String START_URL = "https://open.service.example/mobile/#/getPwd/noheaderbar";
    private WebView webview;
    ProgressBar pb;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_common_webview, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        webview = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
        getTitlebarView().setTitleRes(R.string.update_password);
        loadWebViewConfig();
        // The user can't dismiss the loading dialog.
        getLoadingDialog().setCancelable(false);
        // The bridge is added before the first load, so the start page can call it from the
        // beginning.
        webview.addJavascriptInterface(new UpdatePwdJavascriptInterface(), "android");
        webview.loadUrl(START_URL);
        webview.setOnTouchListener(new View.OnTouchListener() {
            // While the progress bar is visible the touch is consumed; once onPageFinished hides
            // the bar, touches pass through to the page.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    //返回true后webview就不能滑动了
                return pb.getVisibility() == View.VISIBLE;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void loadWebViewConfig() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSaveFormData(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时若网页可以后退则后退,否则交给默认处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bridge is set or removed for the target before it loads, so off-site pages load
            // without it. Returning true after loading the URL here keeps every link inside this
            // WebView.
            if (isStartSite(url)) {
                webview.addJavascriptInterface(new UpdatePwdJavascriptInterface(),
                        "android");
            } else {
                webview.removeJavascriptInterface("android");
            }
            LogUtil.debug(TAG, "url: "+url);
            webview.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Nothing in this class shows the bar again, so after the first finished page touches
            // are no longer blocked.
            pb.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        /**
         * Compares only scheme and host, ignoring case, path and port. For example, a URL on the
         * same host with a different path counts as the start site, while a null URL never does.
         */
        private boolean isStartSite(String url) {
            if (url == null) {
                return false;
            }
            Uri start = Uri.parse(START_URL);
            Uri target = Uri.parse(url);
            return start.getScheme().equalsIgnoreCase(target.getScheme())
                    && start.getHost().equalsIgnoreCase(target.getHost());
        }

    }

    public class UpdatePwdJavascriptInterface {
        @JavascriptInterface
        public void getdata(String opt, String tel) {

        }

        @JavascriptInterface
        public void determine(){
            UI.showDebugToast(getContext(), "determine");
            LogUtil.debug(TAG,"determine");
        }
    }
}
