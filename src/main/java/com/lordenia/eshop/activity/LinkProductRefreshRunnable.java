/*
 * Restores TZLinkProductActivity's pull-refresh header to its resting state when run.
 */
package com.lordenia.eshop.activity;

final class LinkProductRefreshRunnable implements Runnable{
    private TZLinkProductActivity activity;
    LinkProductRefreshRunnable(TZLinkProductActivity activity){
        this.activity =activity;
    }
    @Override
    public void run() {
        activity.pullRefreshView.resetHeader();
    }
}
