/*
 * Runnable whose only effect is to reset the refresh view's header in MySendtzListActivity.
 */
package com.lordenia.eshop.activity;

final class SendtzFinishRunnable implements Runnable {

    private MySendtzListActivity activity;

    SendtzFinishRunnable(MySendtzListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshView.resetHeader();
    }
}
