/*
 * Runs one heart flight: animate adds the heart view to the container at the configured size,
 * builds a path with the base class, and starts a HeartFlightAnimation along it with a random tilt
 * and linear timing. The listener keeps runningCount, which createPath turns into extra path
 * length, and posts view removal through the main-looper handler.
 */
package com.lordenia.eshop.util.animatorHeart;

import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.atomic.AtomicInteger;

public final class HeartAnimator extends HeartAnimatorBase {
	final AtomicInteger runningCount = new AtomicInteger(0);
	Handler handler = new Handler(Looper.getMainLooper());

	public HeartAnimator(HeartConfig config) {
		super(config);
	}

	// Maps value from the range [fromLow, fromHigh] linearly onto [toLow, toHigh]
	static float mapRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
		// Example: mapRange(0.05, 0, 0.1, 0, 100) gives 50; equal fromLow and fromHigh divide by
		// zero in double arithmetic and yield infinity or NaN rather than throwing.
		return (float) ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow) + toLow);
	}

	@Override
	public void animate(View target, ViewGroup container) {
		container.addView(target, new ViewGroup.LayoutParams(config.width, config.height));
		final Path path = createPath(runningCount, container, 2);

		HeartFlightAnimation flightAnimation = new HeartFlightAnimation(path, randomAngle(), container, target);
		flightAnimation.setDuration(config.duration);
		flightAnimation.setInterpolator(new LinearInterpolator());
		flightAnimation.setAnimationListener(new HeartAnimationListener(this, container, target));
		flightAnimation.setInterpolator(new LinearInterpolator());
		target.startAnimation(flightAnimation);
	}

}
