/*
 * Inflates the layout without a parent, so the layout params of its root are dropped, and then
 * hands the view to build to attach the titlebar.
 */
package com.dratania.ofa.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 由布局资源创建带标题栏的内容视图，组合交给TitlebarLayoutBuilder
 */
public class ContentViewBuilder extends TitlebarLayoutBuilder {

	public ContentViewBuilder(Context context) {
		super(context);
	}

	public View createContentView(int layoutResId, View titlebar, int flag) {
		View content = LayoutInflater.from(context).inflate(layoutResId, null, false);
		return build(content, titlebar, flag);
	}
}
