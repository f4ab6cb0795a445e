/*
 * Lists frequently asked question topics. Each tapped row opens CommonWebViewActivity with the
 * title 常见问题 and a matching HTML page bundled in the app's assets.
 */
package com.welmenix.bocop.pension.activity;

import android.view.View;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.core.BaseActivity;

/**
 * 常见问题选项页
 * 
 */
public class OftenProblemActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_WHICH = "which";
	public static final String KEY_TITLE = "title";
	public void setLayout() {
		setContentView(R.layout.activity_often_problem,FLAG_TITLE_LINEARLAYOUT);
	}

	public void init() {
		// All six rows share this activity as their click listener.
		getTitlebarView().setTitle("常见问题");
		findViewById(R.id.rl_auth).setOnClickListener(this);
		findViewById(R.id.rl_buy).setOnClickListener(this);
		findViewById(R.id.rl_income).setOnClickListener(this);
		findViewById(R.id.rl_sale).setOnClickListener(this);
		findViewById(R.id.rl_other_questions).setOnClickListener(this);
		findViewById(R.id.rl_register_and_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one asset page; rl_sale opens take.html. Ids not listed do nothing.
		switch (v.getId()) {
		case R.id.rl_auth:
			CommonWebViewActivity.startCommonWebViewActivity(this, "常见问题","file:///android_asset/html/auth.html");
			break;
		case R.id.rl_buy:
			CommonWebViewActivity.startCommonWebViewActivity(this, "常见问题", "file:///android_asset/html/buy.html");
			break;
		case R.id.rl_sale:
			CommonWebViewActivity.startCommonWebViewActivity(this, "常见问题", "file:///android_asset/html/take.html");
			break;
		case R.id.rl_income:
			CommonWebViewActivity.startCommonWebViewActivity(this, "常见问题", "file:///android_asset/html/income.html");
			break;
		case R.id.rl_register_and_login:
			CommonWebViewActivity.startCommonWebViewActivity(this, "常见问题", "file:///android_asset/html/register_and_login.html");
			break;
		case R.id.rl_other_questions:
			CommonWebViewActivity.startCommonWebViewActivity(this, "常见问题", "file:///android_asset/html/other_question.html");
			break;
		}
	}
}
