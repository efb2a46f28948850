package com.lordenia.eshop.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lordenia.eshop.presenters.viewinface.OnTabDoubleTapListener;

/**
 * On a double tap on a tab, calls onDoubleTap on the tab fragment at the selected tab position;
 * every tab fragment must implement OnTabDoubleTapListener or the cast fails. Returning false
 * leaves the event unconsumed.
 */
final class TabDoubleTapListener extends GestureDetector.SimpleOnGestureListener
{
    private HomeTabFragment homeFragment;
    
    TabDoubleTapListener(final HomeTabFragment homeTabFragment) {
        super();
        this.homeFragment = homeTabFragment;
    }
    
    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        ((OnTabDoubleTapListener)this.homeFragment.tabFragments.get(this.homeFragment.tabLayout.getSelectedTabPosition())).onDoubleTap();
        return false;
    }
}
