/*
 * Opens url with whatever app handles ACTION_VIEW; startActivity throws ActivityNotFoundException
 * when none does.
 */
package com.dratania.ofa.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserLauncher {

	/**
	 * 用浏览器打开url
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
