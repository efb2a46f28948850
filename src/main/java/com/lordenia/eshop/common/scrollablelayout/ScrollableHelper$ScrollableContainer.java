package com.lordenia.eshop.common.scrollablelayout;

import android.view.View;

public interface ScrollableHelper$ScrollableContainer {
    /**
     * The view whose scroll state and flings the helper works with. May return null.
     */
    public View getScrollableView();
}
