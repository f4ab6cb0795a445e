/*
 * Holds loader settings in final fields copied from ImageLoaderConfigBuilder; the private
 * constructor makes build the only way to create one. The builder starts with three threads,
 * priority NORM_PRIORITY - 2 (which is 3), a new 4 MiB LruCache, a new MemoryCache2, and no
 * default options until defaults is called. The caches are shared objects, so the config's final
 * fields fix which cache is used, not the cache's contents.
 */
package com.dratania.ofa.image.core;

import android.content.Context;

import com.dratania.ofa.image.cache.lru.impl.LruCache;
import com.dratania.ofa.image.cache.memory.impl.MemoryCache2;
import com.dratania.ofa.lib.imageloader.DisplayOptions;

/**
 * 图片加载器配置，由ImageLoaderConfigBuilder创建
 */
public class ImageLoaderConfig {
	public final Context context;
	public final int threadPoolSize;
	public final int threadPriority;
	public final LruCache memoryCache;
	public final MemoryCache2 diskCache;
	/** displayImage未传选项时使用 */
	public final DisplayOptions defaultOptions;

	private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {
		context = builder.context;
		threadPoolSize = builder.threadPoolSize;
		threadPriority = builder.threadPriority;
		memoryCache = builder.memoryCache;
		diskCache = builder.diskCache;
		defaultOptions = builder.defaultOptions;
	}

	public static class ImageLoaderConfigBuilder {
		private final Context context;
		private int threadPoolSize = 3;
		private int threadPriority = Thread.NORM_PRIORITY - 2;
		private int memoryCacheSize;
		private LruCache memoryCache = new LruCache();
		private MemoryCache2 diskCache = new MemoryCache2();
		private DisplayOptions defaultOptions;

		public ImageLoaderConfigBuilder(Context context) {
			// Keeps the application context, so the config holds no Activity.
			this.context = context.getApplicationContext();
		}

		public ImageLoaderConfigBuilder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public ImageLoaderConfigBuilder threadPriority(int threadPriority) {
			this.threadPriority = threadPriority;
			return this;
		}

		/** 内存缓存的字节数上限 */
		public ImageLoaderConfigBuilder memoryCacheSize(int memoryCacheSize) {
			this.memoryCacheSize = memoryCacheSize;
			return this;
		}

		/** 使用默认的显示选项 */
		public ImageLoaderConfigBuilder defaults() {
			// Builds DisplayOptions from an unconfigured builder; without this call defaultOptions
			// stays null.
			this.defaultOptions = new DisplayOptions.Builder().build();
			return this;
		}

		public ImageLoaderConfigBuilder memoryCache(LruCache memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		public ImageLoaderConfigBuilder diskCache(MemoryCache2 diskCache) {
			this.diskCache = diskCache;
			return this;
		}

		public ImageLoaderConfig build() {
			// The resize happens here rather than in memoryCacheSize, so it applies to whichever
			// cache memoryCache set, in any call order. A value of zero or less keeps the cache's
			// own limit.
			if (memoryCacheSize > 0) {
				memoryCache.resize(memoryCacheSize);
			}
			return new ImageLoaderConfig(this);
		}
	}
}
