/*
 * Hides the progress bar for one detail image and then starts the next one. Whether loading
 * completes, fails or is cancelled, the bar is hidden and showDetailImage is called with position
 * + 1. This makes detail images load one after another, and a failed image does not stop the ones
 * after it.
 */
package com.lordenia.eshop.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadProgressListener implements ImageLoadingListener {
	private CoinProductDetailActivity activity;
	private ProgressBar progressBar;
	private int position;

	ImageLoadProgressListener(CoinProductDetailActivity activity, ProgressBar progressBar, int i) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.position = i;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		this.progressBar.setVisibility(View.GONE);
		CoinProductDetailActivity.showDetailImage(this.activity, this.position + 1);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		this.progressBar.setVisibility(View.GONE);
		CoinProductDetailActivity.showDetailImage(this.activity, this.position + 1);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.progressBar.setVisibility(View.GONE);
		CoinProductDetailActivity.showDetailImage(this.activity, this.position + 1);
	}

	/**
	 * Nothing happens on start. Only the three terminal callbacks hide the bar and advance the
	 * chain.
	 */
	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
}
