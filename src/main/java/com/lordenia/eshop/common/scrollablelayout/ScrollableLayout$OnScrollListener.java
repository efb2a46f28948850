package com.lordenia.eshop.common.scrollablelayout;

public interface ScrollableLayout$OnScrollListener {
    /**
     * currentY is the clamped scroll offset. maxY is the header height.
     */
    public void onScroll(int currentY, int maxY);
}
