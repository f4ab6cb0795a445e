/*
 * Checks a drawn gesture password and counts failed tries across launches in the "slipswitch"
 * preferences. Each drawing reaches the compare listener, which raises the stored error count,
 * redraws the nine-cell preview grid from the drawn points and then verifies. A match resets the
 * count and sets the login flags, then either opens HomeActivity or, when started from the
 * background, just finishes. The fifth miss, or a tap on forgot-password, wipes stored login data
 * through userLogin and opens LoginActivity. sp and adapter are created in setData, so setData
 * must run before the first drawing is compared.
 */
package com.welmenix.bocop.pension.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.GridAdapter;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.view.LocusPassWordView;
import com.dratania.ofa.log.LogUtil;

/**手势密码验证界面***/
public class MineGesturePwdActivity extends BaseActivity implements View.OnClickListener{

	LocusPassWordView lpwv;
	GridView gridView;
	TextView tvNoSetPassword;
	private TextView text_findpassword;
	Activity mActivity;
	public static int displayWidth;
	String defaultPassword = "";
	/**
	 * In-memory copy of the stored "errorTime"; it is reloaded from sp on every try so failures
	 * survive restarts.
	 */
	int errroNumber = 0;
	public final static int OAUTHERROR = 210;
	
	@Override
	public void setLayout() {
		mActivity=this;
		setContentView(R.layout.login_locus_activity);
		displayWidth = IApplication.displayWidth;
	}
	@Override
	public void init() {
		isFrombg = getIntent().getBooleanExtra("isFromBackground", false);
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setFirst(true);
		gridView = (GridView) findViewById(R.id.showGridView);
		tvNoSetPassword = (TextView) findViewById(R.id.tvNoSetPassword);
		text_findpassword = (TextView) findViewById(R.id.tvForgetPassword);
		setListener();
		
	}

	/**
	 * One flag per grid cell, "1" for a point the user drew; refreshPassStr resets all nine to "0"
	 * before each redraw.
	 */
	String[] gridLists = { "0", "0", "0", "0", "0", "0", "0", "0", "0" };
	GridAdapter adapter;
	SharedPreferences sp;
	boolean isFrombg;
	public void setListener() {

		lpwv.setOnCompareListener(new LocusPassWordView.OnCompareListener() {

			@Override
			public void onCompare(String passwordStr) {
	 
				// The count is raised before verifying, so a correct drawing bumps it too, but the
				// success branches then store 0.
				errroNumber = sp.getInt("errorTime", 0);
				errroNumber++;
				refreshPassStr();
				// The listener may pass a too-short message instead of point indices; then only
				// the raised count is saved and no cells are marked.
				if (getResources().getString(R.string.passwordistooshortinputagain).equals(passwordStr) || getResources().getString(R.string.setPasswordistooshortinputagain).equals(passwordStr)) {
					sp.edit().putInt("errorTime", errroNumber).commit();
				} else {
					String[] passwords = passwordStr.split(",");
					for (int i = 0; i < passwords.length; i++) {
						// Each comma-separated part must be an index from 0 to 8; "0,4,8" marks
						// cells 0, 4 and 8.
						gridLists[Integer.parseInt(passwords[i])] = "1";
					}
				}
				adapter.notifyDataSetChanged();
				gridView.postInvalidate();
				if (lpwv.verifyPassword(passwordStr) && isFrombg == false) {
					tvNoSetPassword.setTextColor(Color.WHITE);
					tvNoSetPassword.setText("输入手势密码正确");
					IApplication.isLogin = true;
					IApplication.isLocked = true;
					defaultPassword = passwordStr;
					sp.edit().putInt("errorTime", 0).commit();
					Intent intent = new Intent(mActivity, HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					if (CoverPageActivity.instance != null) {
						CoverPageActivity.instance.finish();
					}
					commonFinish();
					IApplication.isLocked = true;
					before = System.currentTimeMillis();
					return;
				} else if (lpwv.verifyPassword(passwordStr) && isFrombg == true) {
					tvNoSetPassword.setTextColor(Color.WHITE);
					tvNoSetPassword.setText("输入手势密码正确");
					sp.edit().putInt("errorTime", 0).commit();
					IApplication.isLocked = true;
					IApplication.isLogin = true;
					defaultPassword = passwordStr;
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					finish();
					IApplication.isLocked = true;
					before = System.currentTimeMillis();
					return;
				} else {
					LogUtil.debug("错误密码输入次数为=" + errroNumber);
					// On the fourth failure 1 try is left; on the fifth, 0 leads to userLogin.
					int remainingTimes = 5 - errroNumber;
					if (remainingTimes <= 0) {
						tvNoSetPassword.setTextColor(Color.RED);
						tvNoSetPassword.setText("您输入手势密码错误已达5次，系统已将手势密码删除，请重新登录");
						showLongToast("您输入手势密码错误已达5次，系统已将手势密码删除，请重新登录");
						userLogin();
						// 跳转到登录界面
					} else {
						// On a miss with tries left, only the failure count is saved and the
						// drawing is cleared so the user can try again.
						sp.edit().putInt("errorTime", errroNumber).commit();
						tvNoSetPassword.setTextColor(Color.WHITE);
						Spanned spn=Html.fromHtml("<font color=\"#bf480f\">密码错误，</font>您还可以输入"+remainingTimes+"次");
						tvNoSetPassword.setText(spn);
						lpwv.clearPassword();
					}
					IApplication.isLocked = false;
				}
			}
		});
		text_findpassword.setOnClickListener(this);
	}

	@Override
	public void setData() {
		sp = getSharedPreferences("slipswitch", 0);
		setTitle("系统登陆");
		adapter = new GridAdapter(mActivity, gridLists);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that comes back to this screen also sends the user to login.
		userLogin();
	}

	@Override
	public void onClick(View v) {
		// Only the forgot-password text has this listener, so a tap signs the user out and goes to
		// login.
		userLogin();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFrombg) {// 从后台校验手势密码，取消按钮屏蔽返回键
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void userLogin() {
		// Clears local login data and the stored gesture and marks the gesture as not set. It then
		// opens LoginActivity with extras naming CoverPageActivity and a forgot-password flag, and
		// closes this screen.
		clearData();
		UserLocalData.setSetted(false);
		Intent intent=new Intent(mActivity, LoginActivity.class);
		intent.putExtra("TO_HOME_ACTIVITY", true);
		intent.putExtra("activityName", CoverPageActivity.class.getName());
		intent.putExtra("isForgetPassword", true);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		finish();
	}

	private void clearData() {
		tvNoSetPassword.setTextColor(Color.WHITE);
		errroNumber = 0;
		MineSetGesturePwdActivity.isForgetPassword = true;
		IApplication.isSavePassword = false;
		IApplication.isLogin = false;
		// Turns off the "state" preference in the same slipswitch file that holds errorTime.
		sp.edit().putBoolean("state", false).commit();
		lpwv.clearPassword();
		UserLocalData.cleardata();
		UserLocalData.clearPassWork(mActivity);
	}

	final void refreshPassStr() {
		for (int i = 0; i < 9; i++) {
			gridLists[i] = "0";
		}
	}

}
