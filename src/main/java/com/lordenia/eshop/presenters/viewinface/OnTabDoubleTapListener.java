package com.lordenia.eshop.presenters.viewinface;

/**
 * Listener for double tapping a item inside a tab.
 */
public interface OnTabDoubleTapListener extends MvpView {

    /**
     * Called when a tab is double tapped.
     *
     */
    void onDoubleTap();

}
