// Stands in for the Umeng social share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** 微信回调Activity */
public class WXCallbackActivity extends Activity {
}
