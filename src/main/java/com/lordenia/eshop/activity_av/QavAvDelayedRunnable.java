/*
 * Runnable that, when run, only calls setAvFragmentVisible(true) on the activity it holds.
 */
package com.lordenia.eshop.activity_av;

final class QavAvDelayedRunnable implements Runnable {
    private QavAvActivity qavAvActivity;

    QavAvDelayedRunnable(QavAvActivity qavAvActivity) {
        this.qavAvActivity = qavAvActivity;
    }

    @Override
    public final void run() {
        qavAvActivity.setAvFragmentVisible(true);
    }
}
