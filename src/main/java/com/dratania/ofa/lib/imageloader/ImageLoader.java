/*
 * Loads images from URLs into ImageViews. displayImage checks the memory cache and then the disk
 * cache; on a miss it shows the placeholder and hands the download and decode to a fixed thread
 * pool. The worker posts the result through a main-looper Handler to deliver, which caches the
 * image and sets it only if the view still expects that load. A per-view token in pending links
 * each request to its delivery, so a newer displayImage on the same view makes older results
 * arrive as cancelled. init must run before displayImage.
 */
package com.dratania.ofa.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.dratania.ofa.image.core.ImageLoaderConfig;
import com.dratania.ofa.lib.imageloader.listener.ImageLoadingListener;
import com.dratania.ofa.lib.imageloader.listener.LoadFailReason;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载器：在工作线程下载并解码网络图片，缓存后在主线程设置到ImageView。需先init
 */
public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	private ImageLoaderConfig config;
	private ExecutorService executor;
	private Handler mainHandler;
	/** 每个ImageView最后一次加载的标记（只在主线程访问） */
	private final Map<ImageView, Object> pending = new WeakHashMap<ImageView, Object>();

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * The Handler is tied to the context's main looper, so deliver always runs on the UI thread.
	 * Worker threads are named ImageLoader and get the configured priority.
	 */
	public synchronized void init(final ImageLoaderConfig config) {
		this.config = config;
		this.mainHandler = new Handler(config.context.getMainLooper());
		this.executor = Executors.newFixedThreadPool(config.threadPoolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "ImageLoader");
				thread.setPriority(config.threadPriority);
				return thread;
			}
		});
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
		displayImage(uri, imageView, options, null);
	}

	/**
	 * 在主线程调用；listener可为null
	 */
	public void displayImage(final String uri, final ImageView imageView, DisplayOptions options,
			final ImageLoadingListener listener) {
		if (config == null) {
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
		}
		final DisplayOptions opts = options != null ? options : config.defaultOptions;
		if (listener != null) {
			listener.onLoadingStarted(uri, imageView);
		}
		Bitmap cached = getCached(uri, opts);
		if (cached != null) {
			// Removing the token makes any earlier in-flight load for this view report cancelled
			// when it lands.
			pending.remove(imageView);
			imageView.setImageBitmap(cached);
			if (listener != null) {
				listener.onLoadingComplete(uri, imageView, cached);
			}
			return;
		}
		if (opts.defaultImage != 0) {
			imageView.setImageResource(opts.defaultImage);
		}
		// A fresh object per call, so two requests for the same uri on one view still get distinct
		// tokens.
		final Object token = new Object();
		pending.put(imageView, token);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				LoadFailReason reason;
				try {
					// DECODING_ERROR is read only when bitmap is null after a normal return, which
					// means decodeStream could not decode the body.
					bitmap = download(uri, opts);
					reason = LoadFailReason.DECODING_ERROR;
				} catch (IOException e) {
					reason = LoadFailReason.IO_ERROR;
				}
				final Bitmap loaded = bitmap;
				final LoadFailReason failReason = reason;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver(token, uri, imageView, opts, listener, loaded, failReason);
					}
				});
			}
		});
	}

	private Bitmap getCached(String uri, DisplayOptions opts) {
		if (uri == null) {
			return null;
		}
		// Memory is tried first. A disk hit is returned but is not copied into memory here.
		Bitmap bitmap = opts.cacheInMemory ? config.memoryCache.get(uri) : null;
		if (bitmap == null && opts.cacheOnDisk) {
			bitmap = config.diskCache.get(uri);
		}
		return bitmap;
	}

	private static Bitmap download(String uri, DisplayOptions opts) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		// The nested finally blocks close the stream and then disconnect, even when decoding
		// throws.
		try {
			InputStream in = conn.getInputStream();
			try {
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inPreferredConfig = opts.bitmapConfig;
				return BitmapFactory.decodeStream(in, null, decodeOptions);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void deliver(Object token, String uri, ImageView imageView, DisplayOptions opts, ImageLoadingListener listener,
			Bitmap bitmap, LoadFailReason failReason) {
		// 期间同一ImageView又加载了别的url，本次结果丢弃
		if (pending.get(imageView) != token) {
			if (listener != null) {
				listener.onLoadingCancelled(uri, imageView);
			}
			return;
		}
		// Caching happens here on the main thread, and only for successful loads that still hold
		// the current token.
		pending.remove(imageView);
		if (bitmap != null) {
			if (opts.cacheInMemory) {
				config.memoryCache.put(uri, bitmap);
			}
			if (opts.cacheOnDisk) {
				config.diskCache.put(uri, bitmap);
			}
			imageView.setImageBitmap(bitmap);
			if (listener != null) {
				listener.onLoadingComplete(uri, imageView, bitmap);
			}
		} else {
			if (opts.fallbackImage != 0) {
				imageView.setImageResource(opts.fallbackImage);
			}
			if (listener != null) {
				listener.onLoadingFailed(uri, imageView, failReason);
			}
		}
	}
}
