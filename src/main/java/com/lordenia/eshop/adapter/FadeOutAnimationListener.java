/*
 * When the anchor's fade-out ends, posts a HideViewRunnable to a new Handler, so the anchor is
 * hidden on a later pass of the message queue rather than inside the animation callback; start and
 * repeat events are ignored.
 */
package com.lordenia.eshop.adapter;

import android.os.Handler;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final PopupDismissListener dismissListener;

    FadeOutAnimationListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        new Handler().post(new HideViewRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
