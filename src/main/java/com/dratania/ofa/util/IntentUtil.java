/*
 * Opens the system dialer with the given number filled in, using an ACTION_DIAL intent with a tel:
 * URI. The call itself is not placed.
 */
package com.dratania.ofa.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

	/**
	 * 打开拨号界面
	 */
	public static void dial(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
