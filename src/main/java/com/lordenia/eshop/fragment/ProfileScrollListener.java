package com.lordenia.eshop.fragment;

import com.lordenia.eshop.common.scrollablelayout.ScrollableLayout.OnScrollListener;

/**
 * Turns pull-to-refresh on in HomeFragment's scroll controller only while the layout is at its
 * top, e.g. currentY 0 enables it and currentY 40 disables it.
 */
final class ProfileScrollListener implements OnScrollListener
{
    private HomeFragment owner;
    
    ProfileScrollListener(final HomeFragment homeFragment) {
        super();
        this.owner = homeFragment;
    }
    
    @Override
    public final void onScroll(final int currentY, final int maxY) {
        if (currentY <= 0) {
            this.owner.scrollController.setPullEnabled(true);
        }
        else {
            this.owner.scrollController.setPullEnabled(false);
        }
    }
}
