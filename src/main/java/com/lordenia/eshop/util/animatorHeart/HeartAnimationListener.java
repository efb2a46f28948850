/*
 * Tracks one heart's flight, raising the animator's shared running count on start and lowering it
 * on end, when the heart view is also removed from its parent.
 */
package com.lordenia.eshop.util.animatorHeart;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class HeartAnimationListener implements Animation.AnimationListener {
	private HeartAnimator animator;
	final ViewGroup parent;
	final View view;

	HeartAnimationListener(HeartAnimator animator, ViewGroup parent, View view) {
		this.animator = animator;
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Removal is posted rather than done inline, so the parent's children change only after
		// this callback has returned.
		animator.handler.post(new RemoveViewRunnable(this));
		animator.runningCount.decrementAndGet();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		animator.runningCount.incrementAndGet();
	}
}
