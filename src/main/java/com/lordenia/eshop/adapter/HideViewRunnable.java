package com.lordenia.eshop.adapter;

final class HideViewRunnable implements Runnable {
    private FadeOutAnimationListener animationListener;

    HideViewRunnable(FadeOutAnimationListener fadeOutAnimationListener) {
        this.animationListener = fadeOutAnimationListener;
    }

    @Override
    public final void run() {
        // 8 is View.GONE: the anchor also stops taking layout space.
        this.animationListener.dismissListener.commentAdapter.anchorView.setVisibility(8);
    }
}
