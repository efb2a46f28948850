/*
 * Runnable that only resets the pull-down header of the fans list's refresh view.
 */
package com.lordenia.eshop.activity;

final class FansStopRefreshTask implements Runnable {
    private PersonFansActivity activity;

    FansStopRefreshTask(PersonFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.resetHeader();
    }
}
