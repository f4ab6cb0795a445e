/*
 * Keys map to soft references, and every access synchronizes on the instance. get returns null
 * both for unknown keys and for bitmaps the collector has cleared.
 */
package com.dratania.ofa.image.cache.memory.impl;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 软引用图片缓存，内存紧张时由GC回收
 */
public class MemoryCache2 {
	private final Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

	public synchronized Bitmap get(String key) {
		SoftReference<Bitmap> ref = map.get(key);
		return ref == null ? null : ref.get();
	}

	public synchronized void put(String key, Bitmap bitmap) {
		map.put(key, new SoftReference<Bitmap>(bitmap));
	}
}
