/*
 * Sets container.topScrollable on every touch of the top child, so the container knows whether an
 * upward drag may start; returning false leaves the event to the touched view itself.
 */
package com.lordenia.eshop.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The top child may be dragged up only while it is scrolled to its end.
 */
final class TopTouchListener implements View.OnTouchListener {
    private ScrollViewContainer container;

    TopTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ScrollView && ((ScrollView) v).getChildCount() > 0) {
            ScrollView scrollView = (ScrollView) v;
            // end is the largest scrollY the ScrollView can reach: content 1200 px tall in an 800
            // px viewport gives 400.
            int end = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
            container.topScrollable = scrollView.getScrollY() >= end && container.stateFlag == 0;
        } else {
            container.topScrollable = container.stateFlag == 0;
        }
        return false;
    }
}
