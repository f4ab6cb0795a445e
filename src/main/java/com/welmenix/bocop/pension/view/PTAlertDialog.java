/*
 * Dialog built from a fixed layout with a title, a content area and up to two buttons. The buttons
 * and their divider start hidden. Each positive or negative setter shows its button, wires the
 * click, and recomputes whether the divider appears.
 */
package com.welmenix.bocop.pension.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

/**
 * 自定义弹出框：标题、内容（文字或View）、取消/确定按钮。按钮在设置后才显示。
 */
public class PTAlertDialog extends Dialog {

	private View rl_title;
	private TextView tv_title;
	private FrameLayout fl_container;
	private TextView tv_message;
	private Button btn_cancel;
	private Button btn_confirm;
	private View view_split;

	public PTAlertDialog(Context context) {
		super(context, R.style.PTAlert_dialog);
		setContentView(R.layout.dialog_pt_alert);
		rl_title = findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		fl_container = (FrameLayout) findViewById(R.id.fl_container);
		tv_message = (TextView) findViewById(R.id.tv_message);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		view_split = findViewById(R.id.view_split);
		// Hidden until set, so a dialog with no buttons set shows none.
		btn_cancel.setVisibility(View.GONE);
		btn_confirm.setVisibility(View.GONE);
		view_split.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's own title view instead of the Dialog title.
		tv_title.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		tv_title.setText(titleId);
	}

	public void setTitleBackgroundResource(int resId) {
		rl_title.setBackgroundResource(resId);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	/** 用view替换内容区 */
	public void setView(View view) {
		// Earlier content in this container is removed, so repeated calls replace it rather than
		// stack.
		fl_container.removeAllViews();
		fl_container.addView(view);
	}

	public void setPositiveButton(DialogInterface.OnClickListener listener) {
		setPositiveButton(null, listener);
	}

	/** text为null时显示“确定”；listener为null时点击只关闭对话框 */
	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(btn_confirm, text != null ? text : "确定", listener, BUTTON_POSITIVE);
	}

	public void setNegativeButton(DialogInterface.OnClickListener listener) {
		setNegativeButton(null, listener);
	}

	/** text为null时显示“取消”；listener为null时点击只关闭对话框 */
	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(btn_cancel, text != null ? text : "取消", listener, BUTTON_NEGATIVE);
	}

	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog stays open unless the listener dismisses it; the
				// listener receives this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
				if (listener != null) {
					listener.onClick(PTAlertDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
		// Recomputed on every button setup, so setting the second button turns the divider on.
		boolean both = btn_cancel.getVisibility() == View.VISIBLE && btn_confirm.getVisibility() == View.VISIBLE;
		view_split.setVisibility(both ? View.VISIBLE : View.GONE);
	}
}
