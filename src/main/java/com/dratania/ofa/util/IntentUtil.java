package com.dratania.ofa.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dratania.ofa.browser.BrowserLauncher;

public class IntentUtil {

	/**
	 * 打开拨号界面
	 */
	public static void dial(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void openBrowser(Context context, String url) {
		BrowserLauncher.openUrl(context, url);
	}
}
