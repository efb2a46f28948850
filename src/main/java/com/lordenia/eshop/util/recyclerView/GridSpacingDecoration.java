/*
 * Adds even spacing around RecyclerView grid and list items through getItemOffsets. It reads the
 * orientation, the span count and each view's span index from the layout manager. It then sorts
 * the item into first span, last span, single-span list or middle span. Outer edges get the full
 * spacing and inner sides get half, so two neighbours add up to the full gap. Items in the first
 * row get leading space, and every item gets full trailing space.
 */
package com.lordenia.eshop.util.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * GridSpacingDecoration
 *
 * 网格布局之间的间距
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int halfSpacing;
    private boolean includeLeftEdge = true;
    private boolean includeTopEdge = true;

    private boolean spanFirst = false;

    /**
     * ｛构造函数｝
     *
     * @param spacing :间距
     */
    public GridSpacingDecoration(int spacing) {
        // Integer division drops an odd pixel. A spacing of 9 gives halfSpacing 4, so edges get 8
        // and adjacent inner sides 4 + 4 = 8.
        this.halfSpacing = spacing / 2;
    }

    /**
     * ｛设置偏移量｝
     *
     * @param outRect ：item的偏移
     * @param view    ： item的视图
     * @param parent  ：RecyclerView
     * @param state   ：RecyclerView的状态
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For any other layout manager spanCount stays 0 and the item falls into the middle-span
        // case 17.
        int mSpanIndex = 0, spanCount = 0, type = 0;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // staggered grid
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManagerGrid = (StaggeredGridLayoutManager) layoutManager;
            type = layoutManagerGrid.getOrientation();
            spanCount = layoutManagerGrid.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // The span index is the column the item occupies in a vertical grid, or the row in a
            // horizontal one.
            mSpanIndex = lp.getSpanIndex();
        }
        // normal grid
        else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager layoutManagerGrid = (GridLayoutManager) layoutManager;
            type = layoutManagerGrid.getOrientation();
            spanCount = layoutManagerGrid.getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            mSpanIndex = lp.getSpanIndex();
        }
        // linear
        else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManagerGrid = (LinearLayoutManager) layoutManager;
            type = layoutManagerGrid.getOrientation();
            spanCount = 1;
        }
        // 防止越界
        if (position >= 0 && position < parent.getAdapter().getItemCount()) {
            int total;
            // type of div
            if (mSpanIndex == 0 && spanCount > 1) {
                total = 3;
            } else if (mSpanIndex == spanCount - 1 && spanCount > 1) {
                total = 5;
            } else if (spanCount == 1) {
                total = 7;
            } else {
                total = 17;
            }

            // vertical list
            if (type == LinearLayoutManager.VERTICAL) {
                switch (total) {
                    case 3:
                        if (includeLeftEdge) {
                            // Worked example with spacing 8 and 3 columns: column 0 gets left 8
                            // and right 4, column 1 gets 4 and 4, column 2 gets 4 and 8. Every gap
                            // between items is 8.
                            outRect.left = halfSpacing * 2;
                        }
                        outRect.right = halfSpacing;
                        break;
                    case 5:
                        outRect.left = halfSpacing;
                        if (includeLeftEdge) {
                            outRect.right = halfSpacing * 2;
                        }
                        break;
                    case 7:
                        if (includeLeftEdge) {
                            outRect.left = halfSpacing * 2;
                            outRect.right = halfSpacing * 2;
                        }
                        break;
                    case 17:
                        outRect.left = halfSpacing;
                        outRect.right = halfSpacing;
                        break;
                }

                // checking first row
                if (position < spanCount && includeTopEdge) {
                    outRect.top = halfSpacing * 2;
                }

                // can't predict last row
                outRect.bottom = halfSpacing * 2;
            }

            // horizontal list
            else {
                // The horizontal case rotates the scheme. Spans run top to bottom, so top and
                // bottom take the roles of left and right, and includeLeftEdge governs them.
                switch (total) {
                    case 3:
                        if (includeLeftEdge) {
                            outRect.top = halfSpacing * 2;
                        }
                        outRect.bottom = halfSpacing;
                        break;
                    case 5:
                        outRect.top = halfSpacing;
                        if (includeLeftEdge) {
                            outRect.bottom = halfSpacing * 2;
                        }
                        break;
                    case 7:
                        if (includeLeftEdge) {
                            outRect.top = halfSpacing * 2;
                            outRect.bottom = halfSpacing * 2;
                        }
                        break;
                    case 17:
                        outRect.bottom = halfSpacing;
                        outRect.top = halfSpacing;
                        break;
                }

                // checking first row
                if (position < spanCount && includeTopEdge) {
                    // The first column gets leading space on its left, and every column gets full
                    // space on its right.
                    outRect.left = halfSpacing * 2;
                }

                // can't predict last row
                outRect.right = halfSpacing * 2;
            }
        }
    }
}
