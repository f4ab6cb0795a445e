/*
 * Sizes entries by Bitmap.getByteCount, so the 4 MiB default limits pixel bytes rather than the
 * number of entries.
 */
package com.dratania.ofa.image.cache.lru.impl;

import android.graphics.Bitmap;

/**
 * 按字节数限制大小的图片缓存，大小由ImageLoaderConfig的memoryCacheSize设定
 */
public class LruCache extends android.util.LruCache<String, Bitmap> {

	public LruCache() {
		super(4 * 1024 * 1024);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
