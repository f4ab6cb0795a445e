package com.welmenix.bocop.pension.engine;

/**
 * <p>
 * Title: MemoryCache
 * </p>
 * 简单用于内存缓存
 *
 */
public class MemoryCache<T> {

	/** 默认缓存超时时间为5分钟 */
	public static final int DEFAULT_OVER_TIME = 5 * 60;

	private T mData;
	private long mPutTime;
	private long mOvertime;

	/**
	 * 设置默认过期时间为 {@link #DEFAULT_OVER_TIME}
	 */
	public MemoryCache() {
		this(DEFAULT_OVER_TIME);
	}

	/**
	 * 设置缓存超时{@code overTime}
	 * 
	 * @param overTime
	 *            超时时间
	 */
	public MemoryCache(long overTime) {
		this(null , overTime);
	}


	/**
	 * 设置缓存数据{@code data}并将其超时时间设置为{@code overTime}
	 * 
	 * @param data
	 *            设置缓存数据
	 * @param overTime
	 *            超时时间
	 */
	public MemoryCache(T data, long overTime) {
		this.mData = data;
		this.mOvertime = overTime * 1000l;
		this.mPutTime = System.currentTimeMillis();
	}

	/**
	 * 缓存数据{@code data}
	 */
	public void put(T data) {
		this.mData = data;
		this.mPutTime = System.currentTimeMillis();
	}

	/**
	 * 获取缓存数据，超时返回null
	 */
	public T get() {
		if (System.currentTimeMillis() - this.mPutTime > this.mOvertime) {
			return null;
		}
		return this.mData;
	}

	public void clear() {
		this.mData = null;
	}
}
