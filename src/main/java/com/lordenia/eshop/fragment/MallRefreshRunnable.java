/*
 * Delayed task that resets the mall fragment's pull-to-refresh header when a pull is throttled and
 * does not reload.
 */
package com.lordenia.eshop.fragment;

final class MallRefreshRunnable implements Runnable
{
    private MallFragment owner;
    
    MallRefreshRunnable(final MallFragment mallFragment) {
        super();
        this.owner = mallFragment;
    }
    
    @Override
    public final void run() {
        this.owner.refreshView.resetHeader();
    }
}
