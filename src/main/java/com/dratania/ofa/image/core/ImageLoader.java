package com.dratania.ofa.image.core;

/**
 * 图片加载器初始化入口，实现在lib.imageloader.ImageLoader（同一单例）
 */
public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void init(ImageLoaderConfig config) {
		com.dratania.ofa.lib.imageloader.ImageLoader.getInstance().init(config);
	}
}
