// Stand-in for the SwipeToLoadLayout library's com.aspsine.swipetoloadlayout.SwipeToLoadLayout (not served):
// a layout around a list (child id swipe_target) with an optional header (swipe_refresh_header) and footer
// (swipe_load_more_footer). Pulling the list down at its top refreshes, pulling it up at its bottom loads more;
// setRefreshing(true)/setLoadingMore(true) do the same. Each shows the header/footer and calls the listener
// once; setRefreshing(false)/setLoadingMore(false) end it and hide them again.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View target, header, footer;
    private boolean refreshing, loadingMore;
    private final int touchSlop;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(id("swipe_refresh_header"));
        footer = findViewById(id("swipe_load_more_footer"));
        target = findViewById(id("swipe_target"));
        if (header != null) {
            ((LayoutParams) header.getLayoutParams()).gravity = Gravity.TOP;
            header.setVisibility(GONE);
        }
        if (footer != null) {
            ((LayoutParams) footer.getLayoutParams()).gravity = Gravity.BOTTOM;
            footer.setVisibility(GONE);
        }
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing || (refresh && loadingMore)) return;
        refreshing = refresh;
        if (header != null) header.setVisibility(refresh ? VISIBLE : GONE);
        if (refresh && refreshListener != null) refreshListener.onRefresh();
    }

    public void setLoadingMore(boolean loadMore) {
        if (loadMore == loadingMore || (loadMore && refreshing)) return;
        loadingMore = loadMore;
        if (footer != null) footer.setVisibility(loadMore ? VISIBLE : GONE);
        if (loadMore && loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    /** +1: a pull down with the list at its top; -1: a pull up with the list at its bottom; 0: neither. */
    private int pull(float dy) {
        View list = target != null ? target : this;
        if (dy > touchSlop && !list.canScrollVertically(-1) && refreshListener != null) return 1;
        if (dy < -touchSlop && !list.canScrollVertically(1) && loadMoreListener != null) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore
                && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int pull = pull(ev.getY() - downY);
                if (pull > 0) setRefreshing(true);
                else if (pull < 0) setLoadingMore(true);
                return true;
            default:
                return true;
        }
    }
}
