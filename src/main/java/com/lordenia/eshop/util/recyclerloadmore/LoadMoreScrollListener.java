/*
 * Calls onLoadMore when the user stops scrolling near the end of a RecyclerView. onScrolled
 * records the last visible adapter position after each scroll step; it works out the layout type
 * once from the layout manager. onScrollStateChanged compares that position with the item count
 * whenever the scroll state changes. Subclasses override onLoadMore, which does nothing here.
 */
package com.lordenia.eshop.util.recyclerloadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * ｛List加载更多监听器｝
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener implements OnLoadMoreListener {
    private int scrollState = 0; // 滚动状态
    /**
     * Sets how many positions from the end count as the end. With 20 items and threshold 3, a last
     * visible position of 17 or more triggers a load.
     */
    private int threshold = 1;
    private LayoutType layoutType; // 布局类型
    private int[] lastPositions;
    private int lastVisiblePosition;

    /**
     * ｛构造函数｝
     *
     * @param threshold ：临界值
     */
    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
    }

    /**
     * ｛滚动状态改变｝
     */
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a load is checked only once scrolling has
        // stopped.
        this.scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // 停止滚动并且最后可见位置达到临界值时，开始加载
        if (visibleItemCount > 0 && scrollState == 0 && lastVisiblePosition >= totalItemCount - threshold) {
            // The RecyclerView itself is passed as the view argument.
            onLoadMore(recyclerView);
        }

    }

    @Override
    public void onLoadMore(View view) {

    }

    /**
     * ｛滑动事件｝
     *
     * @param recyclerView ：recyclerView
     * @param dx           ：横轴变量
     * @param dy           ：纵轴变量
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The type is worked out once and cached. A later layout manager of a different kind would
        // still be cast to the cached type.
        if (layoutType == null) {
            // GridLayoutManager extends LinearLayoutManager, so grids take this branch. Both types
            // use findLastVisibleItemPosition, so the result is the same.
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.STAGGERED;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR: {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                break;
            }
            case GRID: {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                break;
            }
            case STAGGERED: {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is sized to the span count once and refilled on each scroll.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // A staggered grid reports one last position per span, and the largest is the
                // furthest item shown. For example, {14, 17} gives 17.
                lastVisiblePosition = findMax(lastPositions);
                break;
            }
            default:
                break;
        }
    }

    /**
     * ｛找到最大的位置｝
     *
     * @param lastPositions ：各列最后可见的位置
     */
    private static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
