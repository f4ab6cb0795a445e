/*
 * Adapter that forwards only a completed load's bitmap to an ImageCallback; the started, failed
 * and cancelled events stay no-ops.
 */
package com.dratania.ofa.ui;

import android.graphics.Bitmap;
import android.view.View;

class CallbackImageListener extends BocopImageView.EmptyImageListener{
	final BocopImageView imageView;
	private final BocopImageView.ImageCallback callback;
	
	 CallbackImageListener(BocopImageView imageView, BocopImageView.ImageCallback callback) {
		// The qualified super call supplies the enclosing instance that the inner
		// EmptyImageListener requires.
		imageView.super();
		this.imageView = imageView;
		this.callback = callback;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		callback.onBitmapLoaded(loadedImage);
    }
}
