/*
 * When the popup is dismissed, fades its mask view from fully opaque to transparent over 500 ms,
 * and hands the end of the fade to FadeOutAnimationListener.
 */
package com.lordenia.eshop.gift;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

final class FirstSendTzDismissListener implements PopupWindow.OnDismissListener {

	final FirstSendTzPopup popup;

	FirstSendTzDismissListener(FirstSendTzPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss() {
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
		alpha.setDuration(500);
		popup.maskView.startAnimation(alpha);
		// Attaching the listener after startAnimation still works, because the animation only
		// begins when the view next draws.
		alpha.setAnimationListener(new FadeOutAnimationListener(this));
	}
}
