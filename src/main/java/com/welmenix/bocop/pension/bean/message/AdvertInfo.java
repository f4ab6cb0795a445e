/*
 * One advert: an image URL to load and a link URL to open, both read-only.
 */
package com.welmenix.bocop.pension.bean.message;

/**
 * 广告：图片地址和点击打开的链接
 */
public class AdvertInfo {

	private String imageUrl;
	private String linkedUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkedUrl() {
		return linkedUrl;
	}
}
