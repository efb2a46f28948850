/*
 * Reacts only to the end of an animation, posting a HideMaskRunnable built from this listener onto
 * a new Handler.
 */
package com.lordenia.eshop.gift;

import android.os.Handler;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
	final FirstSendTzDismissListener dismissListener;

	FadeOutAnimationListener(FirstSendTzDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// new Handler() binds to the current thread's looper, so the runnable runs after this
		// callback returns rather than inside it.
		new Handler().post(new HideMaskRunnable(this));
	}

}
