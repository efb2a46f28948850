package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Animators of the double-hit gift slots (GiftItemView).
 */
public final class GiftAnimators {

	private GiftAnimators() {
	}

	/**
	 * Moves target horizontally from fromX to toX (translationX) in duration ms.
	 */
	public static ObjectAnimator createFlyFromLtoR(View target, float fromX, float toX, int duration, TimeInterpolator interpolator) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", fromX, toX);
		animator.setInterpolator(interpolator);
		animator.setDuration(duration);
		return animator;
	}

	/**
	 * Moves target vertically from fromY to toY (translationY) while it fades out, after startDelay ms.
	 */
	public static ObjectAnimator createFadeAnimator(View target, float fromY, float toY, int duration, int startDelay) {
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
				PropertyValuesHolder.ofFloat("translationY", fromY, toY),
				PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
		animator.setStartDelay(startDelay);
		animator.setDuration(duration);
		return animator;
	}
}
