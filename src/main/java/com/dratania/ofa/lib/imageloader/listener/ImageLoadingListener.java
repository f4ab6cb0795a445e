/*
 * Callbacks that ImageLoader fires for each displayImage call: onLoadingStarted first, then, when
 * the load ends, one of complete, failed or cancelled.
 */
package com.dratania.ofa.lib.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回调，均在主线程调用
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, LoadFailReason failReason);

	/**
	 * On a cache hit this follows onLoadingStarted within the same displayImage call.
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/** 同一ImageView已开始加载另一张图片，本次结果被丢弃 */
	void onLoadingCancelled(String imageUri, View view);
}
