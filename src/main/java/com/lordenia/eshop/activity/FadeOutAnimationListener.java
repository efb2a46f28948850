/*
 * Hides the popup background view once its fade-out animation ends, by posting a HideViewRunnable
 * to a Handler on the current thread.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {

	/**
	 * Package-visible so HideViewRunnable can reach the activity through it.
	 */
	final PopupDismissListener outer;

	FadeOutAnimationListener(PopupDismissListener outer) {
		this.outer = outer;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// The alpha animation does not change the view's visibility itself, so setting it to GONE
		// is a separate, deferred step.
		new Handler().post(new HideViewRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation ani) {
	}

	@Override
	public void onAnimationStart(Animation ani) {
	}
}
