package com.dratania.ofa.lib.imageloader.listener;

/**
 * 图片加载失败原因
 */
public enum LoadFailReason {
	/** 下载失败 */
	IO_ERROR,
	/** 无法解码为图片 */
	DECODING_ERROR
}
