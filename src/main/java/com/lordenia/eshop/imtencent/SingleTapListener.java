/*
 * On a confirmed single tap, swaps the video view at the stored index with the one at position 0
 * in the activity's root view; it returns false, so the tap is not marked consumed.
 */
package com.lordenia.eshop.imtencent;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
	private CallActivity activity;
	private int index;

	SingleTapListener(CallActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		activity.avRootView.swapVideoView(0, index);
		return false;
	}
}
