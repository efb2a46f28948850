package com.lordenia.eshop.common.view;

public interface ScrollBottomScrollView$ScrollBottomListener {
    /**
     * Callback with no arguments, for reaching the bottom of a scroll.
     */
    public  void scrollBottom();
}
