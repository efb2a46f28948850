/*
 * Runnable whose only work is resetting the pull-down header on the activity's refresh view.
 */
package com.lordenia.eshop.activity;

final class AttenUserStopRefreshTask implements Runnable {
    private PersonAttenUserActivity activity;

    AttenUserStopRefreshTask(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.resetHeader();
    }
}
