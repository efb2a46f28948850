package com.lordenia.eshop.common.view;

import android.view.View;

/**
 * Gives each scrollable page of a ViewFlipper bottom child the same drag rule as a plain bottom
 * child.
 */
final class ViewFlipperListener implements ScrollViewContainer.ListenView {
    private ScrollViewContainer container;

    ViewFlipperListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public final void getView(View v) {
        v.setOnTouchListener(new ChildTouchListener(container));
    }
}
