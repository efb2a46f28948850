/*
 * Switches on QavRankFragment's refresh indicator when lazyLoad posts this task to the layout.
 */
package com.lordenia.eshop.fragment;

final class QavRankRefreshTask implements Runnable {
    private QavRankFragment fragment;

    QavRankRefreshTask(QavRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
