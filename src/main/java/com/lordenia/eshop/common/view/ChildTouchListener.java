/*
 * Runs on every touch of the container's lower child, before the child handles it, and sets the
 * container's bottomScrollable flag. Returning false leaves the event to the child.
 */
package com.lordenia.eshop.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

/**
 * The bottom child may be dragged down only while it is scrolled to its top.
 */
final class ChildTouchListener implements View.OnTouchListener {
    private ScrollViewContainer container;

    ChildTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int scrollY;
        if (v instanceof ListView) {
            // ListView and GridView move their rows rather than themselves, so getScrollY stays 0.
            // The container's helpers measure their offset instead.
            scrollY = ScrollViewContainer.getListScrollY((ListView) v);
        } else if (v instanceof GridView) {
            scrollY = ScrollViewContainer.getGridScrollY((GridView) v);
        } else {
            scrollY = v.getScrollY();
        }
        container.bottomScrollable = scrollY == 0 && container.stateFlag == 1;
        return false;
    }
}
