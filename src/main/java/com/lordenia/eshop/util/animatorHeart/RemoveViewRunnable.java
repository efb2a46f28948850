/*
 * Detaches a finished heart view from the parent that its listener recorded, once the posted
 * runnable runs.
 */
package com.lordenia.eshop.util.animatorHeart;

final class RemoveViewRunnable implements Runnable {
	private HeartAnimationListener listener;

	RemoveViewRunnable(HeartAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.parent.removeView(listener.view);
	}

}
