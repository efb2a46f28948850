package com.lordenia.eshop.gift;

import android.view.View;

final class HideViewRunnable2 implements Runnable {

	private FadeOutAnimationListener animationListener;

	HideViewRunnable2(FadeOutAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public final void run() {
		animationListener.dismissListener.popup.maskView.setVisibility(View.GONE);
	}

}
