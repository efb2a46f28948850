/*
 * Sets the chat activity's popup background view to GONE, reaching the activity through the fade
 * listener and then the popup dismiss listener.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class HideViewRunnable implements Runnable {
	private FadeOutAnimationListener outer;

	HideViewRunnable(FadeOutAnimationListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.activity.popBgView.setVisibility(View.GONE);
	}
}
