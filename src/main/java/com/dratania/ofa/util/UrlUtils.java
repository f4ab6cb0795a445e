package com.dratania.ofa.util;

import android.content.Context;

import com.dratania.ofa.browser.BrowserLauncher;

public class UrlUtils {

	public static void openUrl(Context context, String url) {
		BrowserLauncher.openUrl(context, url);
	}
}
