/*
 * Dialog built entirely in code: a centred vertical LinearLayout holding a spinner and a one-line
 * message, shown at a fixed 125 dp square. The constructor builds the layout first and only then
 * sets it as the content. setTitle is redirected so that it changes the message text instead of a
 * window title.
 */
package com.dratania.ofa.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratania.ofa.utils.DisplayUtil;

/**
 * 自定义loading对话框，显示进度条和提示文字
 * 
 */
@SuppressLint("InlinedApi")
public class LoadingDialog extends Dialog {

	private Context context;
	private View layout;
	private TextView messageView;

	private static final int DIALOG_SIZE_DP = 125;

	public LoadingDialog(Context context) {
		// Uses the Holo dialog theme without an action bar; initLayout must run before
		// setContentView because it is what assigns the layout field.
		super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		this.context = context;
		initLayout();
		setContentView(layout, createDialogParams());
	}

	/**
	 * 创建Dialog的布局参数
	 */
	private LinearLayout.LayoutParams createDialogParams() {
		// 125 dp is converted to pixels by DisplayUtil and truncated to int, and used for both
		// width and height.
		final int size = (int) DisplayUtil.dip2px(context,DIALOG_SIZE_DP);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	/**
	 * 创建提示信息的布局参数
	 */
	private LinearLayout.LayoutParams createMessageParams() {
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10 dp gap on the left, right and top keeps the text away from the spinner and the
		// dialog edges.
		final int margin = (int) DisplayUtil.dip2px(context, 10f);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.topMargin = margin;
		return lp;
	}

	/**
	 * 初始化布局文件
	 */
	private void initLayout() {
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		final ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar,0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		// 14 is in scaled pixels, the TextView default unit; a single line with an end ellipsis
		// keeps long messages inside the fixed box.
		messageView.setTextSize(14);
		messageView.setTextColor(Color.WHITE);
		messageView.setSingleLine(true);
		messageView.setEllipsize(TextUtils.TruncateAt.END);
		messageView.setText("请稍等...");
		layout.addView(messageView,1, createMessageParams());
		this.layout = layout;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden so callers change the visible message through the standard Dialog API.
		messageView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		messageView.setText(getContext().getString(titleId));
	}
}
