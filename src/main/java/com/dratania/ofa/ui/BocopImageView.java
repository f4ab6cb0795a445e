/*
 * ImageView that loads pictures from a URL through the ImageLoader. Every setImageUrl overload
 * funnels into the four-argument form. In that form, -1 stands for no placeholder or no fallback,
 * and a null callback means no listener is attached. A given callback is wrapped in
 * CallbackImageListener, which extends the no-op EmptyImageListener and reports only the finished
 * bitmap.
 */
package com.dratania.ofa.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dratania.ofa.lib.imageloader.DisplayOptions;
import com.dratania.ofa.lib.imageloader.ImageLoader;
import com.dratania.ofa.lib.imageloader.listener.ImageLoadingListener;
import com.dratania.ofa.lib.imageloader.listener.LoadFailReason;

public class BocopImageView extends ImageView {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public BocopImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BocopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BocopImageView(Context context) {
		super(context);
	}

	public void setImageUrl(String imageUrl) {
		setImageUrl(imageUrl, -1, -1, null);
	}
	
	public void setImageUrl(String imageUrl,ImageCallback action) {
		setImageUrl(imageUrl, -1, -1, action);
	}

	public void setImageUrl(String imageUrl, int defaultResId) {
		setImageUrl(imageUrl, defaultResId, -1,null);
	}
	
	public void setImageUrl(String imageUrl, int defaultResId,ImageCallback callback) {
		setImageUrl(imageUrl, defaultResId, -1,callback);
	}

	public void setImageUrl(String imageUrl, int defaultResId, int fallbackResId) {
		setImageUrl(imageUrl, defaultResId, fallbackResId, null);
	}

	public void setImageUrl(String imageUrl, int defaultResId,
			int fallbackResId,ImageCallback callback) {
		DisplayOptions.Builder builder = getDefaultBuilder();
		// -1 is the sentinel for a value that was not supplied, so resource id -1 itself can never
		// be requested; any other value overrides the builder defaults.
		if (defaultResId != -1) {
			builder.setDefaultImage(defaultResId);
		}
		if (fallbackResId != -1) {
			builder.setFallbackImage(fallbackResId);
		}
		if(callback==null){
			imageLoader.displayImage(imageUrl, this, builder.build());
		}else{
			imageLoader.displayImage(imageUrl, this, builder.build(),new CallbackImageListener(this, callback));
		}
	}

	/**
	 * Builds a fresh builder on each call that caches in memory and on disk, follows EXIF
	 * orientation and decodes as RGB_565, which uses 2 bytes per pixel instead of 4 and has no
	 * alpha.
	 */
	public DisplayOptions.Builder getDefaultBuilder() {
		return new DisplayOptions.Builder()
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.considerExifParams(true)
									.bitmapConfig(Bitmap.Config.RGB_565);
	}
	
	/**
	 * Inner, non-static class with empty callbacks, so a subclass overrides only the events it
	 * needs; creating one requires an enclosing BocopImageView.
	 */
	class EmptyImageListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, LoadFailReason reason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}
	
	public static interface ImageCallback{
		public void onBitmapLoaded(Bitmap bitmap);
	}

}
