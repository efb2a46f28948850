/*
 * Fades the background view from full to zero opacity over 500 ms when the popup closes.
 * FadeOutAnimationListener then sets the view to GONE once the fade ends.
 */
package com.lordenia.eshop.activity;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	/**
	 * Package-visible so the fade listener chain can reach popBgView.
	 */
	final MyChatDetailsActivity activity;

	PopupDismissListener(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		AlphaAnimation anim = new AlphaAnimation(1, 0);
		anim.setDuration(500);
		
		activity.popBgView.startAnimation(anim);
		anim.setAnimationListener(new FadeOutAnimationListener(this));
	}
}
