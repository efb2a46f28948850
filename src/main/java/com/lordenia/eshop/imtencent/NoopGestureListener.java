/*
 * Gesture listener that ignores its activity and returns false for single taps, so the tap is not
 * marked consumed.
 */
package com.lordenia.eshop.imtencent;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class NoopGestureListener extends GestureDetector.SimpleOnGestureListener {
	NoopGestureListener(CallActivity activity) {

	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}
}
