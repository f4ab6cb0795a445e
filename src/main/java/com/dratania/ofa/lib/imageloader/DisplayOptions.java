/*
 * Immutable image display settings built through the nested Builder: memory and disk caching
 * flags, the bitmap decode format, and the resource ids shown while loading and on failure. The
 * private constructor copies every Builder field once, so later Builder calls do not change
 * options that were already built.
 */
package com.dratania.ofa.lib.imageloader;

import android.graphics.Bitmap;

/**
 * 图片显示选项，由Builder创建
 */
public class DisplayOptions {
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final Bitmap.Config bitmapConfig;
	/** 加载中显示的图片资源，0为不设置 */
	final int defaultImage;
	/** 加载失败显示的图片资源，0为不设置 */
	final int fallbackImage;

	private DisplayOptions(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		bitmapConfig = builder.bitmapConfig;
		defaultImage = builder.defaultImage;
		fallbackImage = builder.fallbackImage;
	}

	public static class Builder {
		/**
		 * Defaults are both cache flags false, ARGB_8888 decoding, and 0 for both image ids, which
		 * means no image is set.
		 */
		private boolean cacheInMemory;
		private boolean cacheOnDisk;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private int defaultImage;
		private int fallbackImage;

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		/** 存入第二级缓存（ImageLoaderConfig的diskCache） */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		/** 本加载器不读取EXIF方向，此项无效 */
		public Builder considerExifParams(boolean considerExifParams) {
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		public Builder setDefaultImage(int resId) {
			this.defaultImage = resId;
			return this;
		}

		public Builder setFallbackImage(int resId) {
			this.fallbackImage = resId;
			return this;
		}

		/**
		 * Each call makes a new options object, so one Builder can produce several variants by
		 * changing a setter between builds.
		 */
		public DisplayOptions build() {
			return new DisplayOptions(this);
		}
	}
}
