/*
 * Loads the product detail images one after another. Whenever the image at this position
 * completes, fails or is cancelled, the listener hides that image's progress bar and asks the
 * activity to load position + 1. A failed or cancelled image therefore does not stop the images
 * after it. Loading start needs no action.
 */
package com.lordenia.eshop.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class DetailImageLoadListener implements ImageLoadingListener {
	private ProductDetailsActivity activity;
	private ProgressBar progressBar;
	private int position;

	DetailImageLoadListener(ProductDetailsActivity activity, ProgressBar progressBar, int i) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.position = i;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		this.progressBar.setVisibility(View.GONE);
		// Example: if image 0 is cancelled, loading of image 1 starts anyway.
		ProductDetailsActivity.loadDetailImageAt(this.activity, this.position + 1);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		this.progressBar.setVisibility(View.GONE);
		// On success the next image is started exactly as on failure.
		ProductDetailsActivity.loadDetailImageAt(this.activity, this.position + 1);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.progressBar.setVisibility(View.GONE);
		// A failure moves on the same way, so one broken URL does not leave later progress bars
		// spinning.
		ProductDetailsActivity.loadDetailImageAt(this.activity, this.position + 1);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
}
