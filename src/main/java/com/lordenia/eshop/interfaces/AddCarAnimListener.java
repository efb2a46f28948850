/*
 * Animation listener that, when the add-to-cart animation ends, posts an AddCarAnimCompleteTask so
 * the owner's callback runs after the current call returns.
 */
package com.lordenia.eshop.interfaces;

import android.os.Handler;
import android.view.animation.Animation;

final class AddCarAnimListener implements Animation.AnimationListener {
	/**
	 * Package-visible so AddCarAnimCompleteTask can read owner.callback when it runs.
	 */
	final AddCarAnimator owner;

	AddCarAnimListener(AddCarAnimator owner) {
		this.owner = owner;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so the completion task runs later on
	 * that same thread.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		//动画完成后，回调AddCarAnimCompleteTask
		new Handler().post(new AddCarAnimCompleteTask(this));
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {

	}
}
