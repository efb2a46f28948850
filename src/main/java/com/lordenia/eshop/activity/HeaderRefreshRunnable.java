/*
 * Pull-to-refresh handler that resets paging to page 1 and reloads the dynamics.
 */
package com.lordenia.eshop.activity;

/**
 * 下拉刷新动态：从第一页重新载入，并收起刷新头
 */
final class HeaderRefreshRunnable implements Runnable {
    private PersonHomePageActivity activity;

    HeaderRefreshRunnable(PersonHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo = 1;
        activity.dataLoaded = false;
        activity.loadDynamics();
        // The header is reset right after the load is started, not when the load finishes.
        activity.dynamicRefreshView.resetHeader();
    }
}
