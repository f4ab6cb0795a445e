// Stands in for the Umeng social share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, TENCENT, RENREN
}
