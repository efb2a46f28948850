package com.lordenia.eshop.activity;

/**
 * 上拉加载动态的下一页，并收起加载更多的底部
 */
final class FooterRefreshRunnable implements Runnable {
    private PersonHomePageActivity activity;

    FooterRefreshRunnable(PersonHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo++;
        activity.loadDynamics();
        activity.dynamicRefreshView.resetFooter();
    }
}
