/*
 * Builds a titled alert dialog around the bind-card layout; tapping its save-advice image opens a
 * web-view screen that loads a bundled local HTML page from the app's assets.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.view.View;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.activity.CommonWebViewActivity;

/**
 * 自定义弹出框---绑卡信息对话框
 */
public class BindCardMessageDialog extends PTAlertDialog {
	public BindCardMessageDialog(final Context context) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_bind_card_message, null);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonWebViewActivity.startCommonWebViewActivity(context, "示例银行保障卡说明", "file:///android_asset/html/auth.html");
			}
		};
		// The listener uses the constructor's context, so the web page opens from the dialog's
		// context.
		view.findViewById(R.id.iv_save_advice).setOnClickListener(listener);
		setView(view);
		setTitle("温馨提示");
	}
}
