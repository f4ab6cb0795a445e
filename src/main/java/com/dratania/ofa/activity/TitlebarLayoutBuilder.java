/*
 * Combines a content view and a titlebar into one new root view for a page. The titlebar is given
 * TITLEBAR_ID so that the RelativeLayout rule BELOW can refer to it. Its height is getStyleId when
 * it is a TitlebarView, otherwise WRAP_CONTENT. Neither view may already have a parent, because
 * addView throws in that case.
 */
package com.dratania.ofa.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratania.ofa.ui.TitlebarView;

/**
 * 把标题栏和内容视图组合成页面根视图
 */
public class TitlebarLayoutBuilder {

	/**
	 * 标题栏视图的id（不在应用资源的0x7f范围内）
	 */
	public static final int TITLEBAR_ID = 0x0f0f0001;

	/**
	 * Only this bit of flag is read. For example, flag 0x03 has it set and takes the LinearLayout
	 * branch, while 0x01 takes the RelativeLayout branch.
	 */
	private static final int FLAG_LINEARLAYOUT = 0x02;

	protected final Context context;

	public TitlebarLayoutBuilder(Context context) {
		this.context = context;
	}

	/**
	 * titlebar为null时返回content本身；flag含0x02时用纵向LinearLayout，否则用RelativeLayout，标题栏在上
	 */
	public View build(View content, View titlebar, int flag) {
		if (titlebar == null) {
			return content;
		}
		titlebar.setId(TITLEBAR_ID);
		// 标题栏高度取TitlebarConfig的styleId（像素）
		int height = titlebar instanceof TitlebarView ? ((TitlebarView) titlebar).getStyleId()
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		if ((flag & FLAG_LINEARLAYOUT) != 0) {
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.addView(titlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			// A height of 0 with weight 1 makes the content fill all the height left below the
			// titlebar.
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			return root;
		}
		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(titlebar, titleParams);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, TITLEBAR_ID);
		root.addView(content, contentParams);
		return root;
	}
}
