/*
 * Sets up process-wide services when the app starts: onCreate installs a logger into LogUtil, runs
 * AppInitializer, configures the ImageLoader singleton and then replaces the default
 * uncaught-exception handler with a CrashHandler. The crash path reads two fields here,
 * mOnCrashedListener and mDefaultUncaughtHandler. A subclass may register one listener to take
 * over crash handling from the previously installed handler. exitApp asks activities to close
 * through a package-scoped broadcast and then ends the process.
 */
package com.dratania.ofa.application;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.dratania.ofa.image.cache.lru.impl.LruCache;
import com.dratania.ofa.image.cache.memory.impl.MemoryCache2;
import com.dratania.ofa.lib.imageloader.ImageLoader;
import com.dratania.ofa.image.core.ImageLoaderConfig;
import com.dratania.ofa.image.core.ImageLoaderConfig.ImageLoaderConfigBuilder;
import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.CrashReporter;
import com.dratania.ofa.clog.core.CrashReporterFactory;
import com.dratania.ofa.clog.core.impl.CrashInfoCollector;
import com.dratania.ofa.log.DefaultLogger;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.log.Logger;
import com.dratania.ofa.storage.AppInitializer;

public class BocopApplication extends Application {
	private Logger mLogger;
	public static final String TAG = BocopApplication.class.getSimpleName();

	/**
	 * Null until setOnCrashedListener is called; while it is null, CrashHandler passes crashes on
	 * to mDefaultUncaughtHandler.
	 */
	OnCrashedListener mOnCrashedListener;
	/**
	 * 默认的未捕获异常处理器，没有设置OnCrashedListener时使用该处理器
	 */
	Thread.UncaughtExceptionHandler mDefaultUncaughtHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mLogger = getLogger();
		LogUtil.setLogger(mLogger);
		AppInitializer.init(this);
		initImageLoader();
		initCrashHander();
	}

	protected void initCrashHander() {
		// Saved before the replacement below, so CrashHandler can still forward to whatever
		// handler was installed earlier; swapping the two steps would make it save itself.
		mDefaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
		CrashReporter mCrashReporter = CrashReporterFactory
				.create(this);
		mCrashReporter.setInfoCollector(new CrashInfoCollector(this));
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				BocopApplication.this, mCrashReporter));
	}

	protected void initImageLoader() {
		ImageLoaderConfig config = new ImageLoaderConfigBuilder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(3)
				.memoryCacheSize(1500000)
				.defaults()
				.memoryCache(new LruCache())
				.diskCache(new MemoryCache2())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Accepts exactly one non-null listener; a second call fails even when it passes the same
	 * listener.
	 */
	protected void setOnCrashedListener(OnCrashedListener listener) {
		if (mOnCrashedListener != null) {
			throw new IllegalStateException("OnCrashedListener already exists");
		} else if (listener == null) {
			throw new IllegalArgumentException("listener con not be null");
		}
		mOnCrashedListener = listener;
	}

	/**
	 * 退出整个应用程序
	 */
	public void exitApp() {
		finishAllActivity();

		// Runs right after the asynchronous sendBroadcast call, so receivers may not get the
		// broadcast before the process dies.
		Process.killProcess(Process.myPid());
		System.exit(0);

	}

	/**
	 * 关闭所有Activity
	 */
	public final void finishAllActivity() {
		Intent intent = new Intent();
		intent.addCategory(getPackageName());
		intent.setAction("finish_activity");
		intent.setPackage(getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(intent);
		LogUtil.debug("finish—all-activity");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.release(mLogger);
	}

	public Logger getLogger() {
		return new DefaultLogger();
	}

	public static interface OnCrashedListener {
		/**
		 * 捕获到未处理异常时调用
		 *
		 * @return 返回true，退出APP
		 */
		boolean onCrashed(Thread thread, Throwable ex, CrachInfo cInfo, CrashReporter reporter);
	}
}
