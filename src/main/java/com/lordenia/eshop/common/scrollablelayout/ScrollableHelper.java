/*
 * Lets ScrollableLayout act on whichever inner scrolling view the current ScrollableContainer
 * supplies. The container is asked for its view on every call, so the view can change between
 * calls. fling passes on the part of a fling the outer layout no longer uses, choosing the call by
 * the view's type. isAtTop reports whether that view shows its first content at its top edge.
 * Until setScrollableContainer is called, fling does nothing and isAtTop returns false.
 */
package com.lordenia.eshop.common.scrollablelayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public final class ScrollableHelper {
    private ScrollableHelper.ScrollableContainer scrollableContainer;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Null when no container is set. In that case fling does nothing and isAtTop returns false.
     */
    private View findScrollableView() {
        return scrollableContainer == null ? null : scrollableContainer.getScrollableView();
    }

    /**
     * Only AbsListView, ScrollView, RecyclerView and WebView are handled; a null view or any other
     * type is silently ignored.
     */
    @SuppressLint("NewApi")
    public void fling(int velocityY, int distance, int dur) {
        View view = findScrollableView();
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            // AbsListView.fling exists only from API 21, so older devices get a timed smooth
            // scroll over the remaining distance instead of a velocity.
            if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, dur);
            }
        } else if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            scrollView.fling(velocityY);
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // Horizontal velocity is 0, so only vertical movement is passed on.
            recyclerView.fling(0, velocityY);
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.flingScroll(0, velocityY);
        }
    }

    public void setScrollableContainer(ScrollableHelper.ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    /**
     * Unlike fling, this throws for an unsupported non-null view type, so a container must return
     * one of the handled types or null.
     */
    public boolean isAtTop() {
        boolean result = false;
        View scrollableView = findScrollableView();
        if (scrollableView != null) {
            if (scrollableView instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) scrollableView;
                if (adapterView != null) {
                    int position = adapterView.getFirstVisiblePosition();
                    View firstChildView = adapterView.getChildAt(0);
                    // An adapter view with no children counts as at the top; otherwise item 0 must
                    // be first visible and its top edge exactly at 0.
                    if (firstChildView == null || (position == 0 && firstChildView.getTop() == 0)) {
                        result = true;
                    }
                }
            } else if (scrollableView instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) scrollableView;
                if (scrollView != null) {
                    if (scrollView.getScrollY() <= 0) {
                        result = true;
                    }
                }
            } else if (scrollableView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) scrollableView;
                // Only a LinearLayoutManager is checked; with any other layout manager the result
                // stays false.
                if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleChildView = recyclerView.getChildAt(0);
                    if (firstVisibleChildView == null) {
                        result = true;
                    } else if (position == 0) {
                        int top = firstVisibleChildView.getTop();
                        // The top edge is compared with the item's top margin, so a first item
                        // resting at its margin counts as at the top: with topMargin 8, top 8
                        // gives true and top 3 gives false.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstVisibleChildView.getLayoutParams();
                        int topMargin = layoutParams.topMargin;
                        if (top >= topMargin) {
                            result = true;
                        }
                    }
                }
            } else if (scrollableView instanceof WebView) {
                WebView webView = (WebView) scrollableView;
                if (null != webView) {
                    if (webView.getScrollY() <= 0) {
                        result = true;
                    }
                }
            } else {
                throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
            }
        }
        return result;
    }

    /**
     * Supplies the view that fling and isAtTop act on; it may return null.
     */
    public interface ScrollableContainer {
        public View getScrollableView();
    }
}
