/*
 * Restores TopicDetailActivity's refresh header to its resting state when run.
 */
package com.lordenia.eshop.activity;

/**
 * @Description :刷新线程
 */

final class TopicDetailRefreshRunnable implements Runnable {
    private TopicDetailActivity activity;

    TopicDetailRefreshRunnable(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView.resetHeader();
    }
}
