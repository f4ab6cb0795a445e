// Stands in for the Umeng social share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** 分享服务：不发往任何平台，只记下最后一次分享 */
public class UMSocialService {

	private static String sLastShareContent;
	private static SHARE_MEDIA sLastSharePlatform;

	private String mShareContent;

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void postShare(Context context, SHARE_MEDIA platform) {
		sLastShareContent = mShareContent;
		sLastSharePlatform = platform;
	}

	public static String getLastShareContent() {
		return sLastShareContent;
	}

	public static SHARE_MEDIA getLastSharePlatform() {
		return sLastSharePlatform;
	}
}
