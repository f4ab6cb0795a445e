/*
 * Static factories for the app's loading and alert dialogs, plus a toast shown only in debug
 * builds. The dialogs are returned unshown, so callers must call show.
 */
package com.welmenix.bocop.pension.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import com.welmenix.bocop.pension.BuildConfig;

/**
 * 对话框与提示的统一入口
 */
public class UI {

	/**
	 * Returns a new loading dialog on each call.
	 */
	public static Dialog obtainLoadingDialog(Context context) {
		return new BocopLoadingDialog(context);
	}

	/** 两个按钮的提示框（PTAlertDialog），按钮文字为null时用默认文字 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, String negativeText,
			String positiveText, OnClickListener negativeListener, OnClickListener positiveListener) {
		PTAlertDialog dialog = new PTAlertDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setNegativeButton(negativeText, negativeListener);
		dialog.setPositiveButton(positiveText, positiveListener);
		return dialog;
	}

	/** 两个按钮的提示框，取消按钮只关闭对话框 */
	public static Dialog obtainAlertDialog(Context context, String title, String message, String negativeText,
			String positiveText, OnClickListener positiveListener) {
		// Passes a null negative listener, so the cancel button gets no listener of its own.
		return obtainAlertDialog(context, title, message, negativeText, positiveText, null, positiveListener);
	}

	/** 只有一个按钮的提示框 */
	public static Dialog obtainMessageDialog(Context context, String title, String message, String buttonText,
			OnClickListener listener) {
		PTAlertDialog dialog = new PTAlertDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Only the positive button is set, so the dialog has a single button.
		dialog.setPositiveButton(buttonText, listener);
		return dialog;
	}

	/** 仅调试版显示 */
	public static void showDebugToast(Context context, String text) {
		// BuildConfig.DEBUG is a compile-time constant, so release builds never show this toast.
		if (BuildConfig.DEBUG) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
