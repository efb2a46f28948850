/*
 * Runs after the fade-out of the comment adapter's anchor view ends, and sets that anchor to GONE
 * through the animation listener, its dismiss listener and then the adapter.
 */
package com.lordenia.eshop.adapter;

import android.view.View;

final class HideViewRunnable implements Runnable {
    private FadeOutAnimationListener animationListener;

    HideViewRunnable(FadeOutAnimationListener fadeOutAnimationListener) {
        this.animationListener = fadeOutAnimationListener;
    }

    @Override
    public final void run() {
        // GONE, so the anchor also stops taking layout space.
        this.animationListener.dismissListener.commentAdapter.anchorView.setVisibility(View.GONE);
    }
}
