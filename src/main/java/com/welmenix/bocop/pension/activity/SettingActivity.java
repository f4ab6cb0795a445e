/*
 * Shows the settings screen, opens help, wizard, advice and about screens, starts an app update
 * check, and logs the user out. setLayout applies the layout with the title bar, and init must run
 * after it because init looks views up in that layout. Every clickable row and the logout button
 * share one listener that dispatches on the view id. Logout first asks for confirmation; the
 * confirm callback calls OAuthService.logout, which shows a loading dialog while the request runs.
 * When the request finishes, stored login state is wiped and the screen closes with
 * RESULT_CODE_LOGOUT.
 */
package com.welmenix.bocop.pension.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.core.oauth.OAuthService;
import com.welmenix.bocop.pension.engine.PensionUpdateResponseHandler;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.net.SettingNet;
import com.welmenix.bocop.pension.view.ShareDialog;
import com.welmenix.bocop.pension.view.UI;
import com.dratania.ofa.http.TextHttpResponseHandler;
import com.dratania.ofa.util.AppUtil;

import org.apache.http.Header;

/**
 * 设置首页
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_version;// 版本号

	/**
	 * Passed to setResult just before finishing after logout, so an activity that started this one
	 * for a result can tell a logout apart from a plain back press.
	 */
	public static final int RESULT_CODE_LOGOUT = 1;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_setting, FLAG_TITLE_LINEARLAYOUT);

	}

	@Override
	public void init() {

		// All seven views use this activity as their listener, so a new row needs both a
		// registration here and a case in onClick.
		findViewById(R.id.rl_share).setOnClickListener(this);
		findViewById(R.id.rl_problem).setOnClickListener(this);
		findViewById(R.id.rl_service).setOnClickListener(this);
		findViewById(R.id.rl_advice).setOnClickListener(this);
		findViewById(R.id.rl_version).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);

		tv_version = (TextView) findViewById(R.id.tv_version);

		getTitlebarView().setTitleRes(R.string.setting);

		// 获取版本信息
		final String version = AppUtil.getVersionName(this);
		// The version name comes from AppUtil and is shown with a fixed prefix, for example "当前版本:
		// " followed by the name it returns.
		tv_version.setText("当前版本: " + version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share:
			// 分享
			ShareDialog sd = new ShareDialog(this);
			// The share dialog can be closed by tapping outside it or by pressing back.
			sd.setCanceledOnTouchOutside(true);
			sd.setCancelable(true);
			Window window = sd.getWindow();
			window.setGravity(Gravity.CENTER);
			sd.show();

			break;
		case R.id.rl_problem:
			Intent intent = new Intent(this, OftenProblemActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_service:
			Intent it = new Intent(this, UserWizardActivity.class);
			startActivity(it);

			break;
		case R.id.rl_advice:
			Intent i = new Intent(this, AdviceActivity.class);
			startActivity(i);
			break;

		case R.id.rl_version:
			// The update request and the handling of its reply are left to SettingNet and
			// PensionUpdateResponseHandler.
			SettingNet.updateApp(this, new PensionUpdateResponseHandler(this));
			break;
		case R.id.rl_about:

			Intent in = new Intent(this, AboutActivity.class);
			startActivity(in);
			break;

		case R.id.btn_logout:

			// Of the two listeners passed after the null arguments, the first only closes the
			// dialog and the second performs the logout.
			UI.obtainAlertDialog(this, "安全退出", "确认注销当前用户吗?", null, null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirmation is closed before the request starts, so only the
							// loading dialog from onStart stays on screen.
							dialog.dismiss();
							OAuthService.logout(getContext(), new TextHttpResponseHandler() {
								@Override
								public void onStart() {
									showLoadingDialog();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String content) {
									// The stored user data is cleared here and again in
									// onFinish.
									UserLocalData.cleardata();

								}

								@Override
								public void onFinish() {
									// All local cleanup, the login flag and the closing of this
									// screen sit in onFinish, not onSuccess, so they do not depend
									// on the server accepting the logout.
									dismissLoadingDialog();
									// Other screens that read this flag will treat the user as
									// logged out from here on.
									IApplication.isLogin = false;

									/**
									 * 清除保存的 access token
									 */
									AccessTokenKeeper.clear();

									// 清除基金产品
									Fund.clear();

									GlobaleParms.clear();

									UserLocalData.cleardata();

									// The result must be set before finish so that it reaches the
									// calling activity.
									SettingActivity.this
											.setResult(RESULT_CODE_LOGOUT);
									SettingActivity.this.finish();

								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, String content,
										Throwable e) {

								}

							});

						}
					}).show();
			break;

		default:
			break;
		}

	}
}
