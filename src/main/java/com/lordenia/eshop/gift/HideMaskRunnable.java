/*
 * Hides the popup's mask view, reaching it through the fade-out listener's dismiss listener.
 * Setting it to GONE removes it from the layout as well as from sight.
 */
package com.lordenia.eshop.gift;

import android.view.View;

final class HideMaskRunnable implements Runnable {

	private FadeOutAnimationListener animationListener;

	HideMaskRunnable(FadeOutAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public final void run() {
		animationListener.dismissListener.popup.maskView.setVisibility(View.GONE);
	}

}
