/*
 * Shows an about screen with a titled layout and fills in the app's version name. Its click
 * handlers either dial a support number taken from string resources or open fixed pages in a
 * browser. Each handler takes a View so the layout can bind it by name.
 */
package com.welmenix.bocop.pension.activity;

import android.view.View;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.dratania.ofa.browser.BrowserLauncher;
import com.dratania.ofa.util.AppUtil;
import com.dratania.ofa.util.IntentUtil;

/**
 * 
 * 类描述   ：标题————关于我们 
 */
public class AboutActivity extends BaseActivity {

	private TextView tv_version;
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_about, FLAG_TITLE_LINEARLAYOUT);// 设置页面

	}

	@Override
	public void init() {
		// 初始化标题栏
		getTitlebarView().setTitleRes(R.string.about_me);
		tv_version = (TextView)findViewById(R.id.tv_version);
		// The version text is read at runtime through AppUtil rather than kept in a string
		// resource.
		tv_version.setText(AppUtil.getVersionName(this));
	}

	public void callPhone(View v) {
		IntentUtil.dial(this, getString(R.string.about_phone_info));
	}

	public void openWeixin(View v) {
		BrowserLauncher.openUrl(this, "http://www.bank.example/custserv/cs1/201301/t20130115_2126343.html");
	}

	public void openWeibo(View v) {
		BrowserLauncher.openUrl(this, "http://www.bank.example/custserv/cs1/201209/t20120921_1989080.html");
	}

	public void openUrl(View v) {
		BrowserLauncher.openUrl(this, "http://e.bank.example/ylb");
	}
}
