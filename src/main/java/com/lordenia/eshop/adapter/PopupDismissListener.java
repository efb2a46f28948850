/*
 * When the comment adapter's popup closes, fades its anchor view from full opacity to none over
 * 500 ms, then passes the end of the fade to FadeOutAnimationListener, which hides the anchor.
 */
package com.lordenia.eshop.adapter;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

/**
 * popupwindow关闭的事件
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TZCommentListAdapter commentAdapter;

    PopupDismissListener(TZCommentListAdapter adapter) {
        commentAdapter = adapter;
    }

    @Override
    public final void onDismiss() {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(500L);
        commentAdapter.anchorView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
    }
}
