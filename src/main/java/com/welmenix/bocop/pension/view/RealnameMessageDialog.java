/*
 * PTAlertDialog preset for the not-yet-verified notice, with a fixed title, a message in an
 * inflated layout, and a cancel button whose null listener only closes the dialog. The positive
 * button appears only when the caller sets it, and the one-argument form labels it "去认证".
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

/**
 * 自定义弹出框---未实名认证提示
 */
public class RealnameMessageDialog extends PTAlertDialog {

	public RealnameMessageDialog(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_realname_message, null);
		((TextView) view.findViewById(R.id.tv)).setText("您的账号尚未完成实名认证，请先登录网站完成实名认证。");
		setView(view);
		setTitle("温馨提示");
		setNegativeButton(null);
	}

	@Override
	public void setPositiveButton(DialogInterface.OnClickListener listener) {
		setPositiveButton("去认证", listener);
	}
}
