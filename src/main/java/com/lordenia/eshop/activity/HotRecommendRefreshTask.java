/*
 * A Runnable that only resets the hot recommendation refresh header; it requests no data, so
 * running it closes the header without reloading.
 */
package com.lordenia.eshop.activity;

final class HotRecommendRefreshTask implements Runnable {

    /** 热门推荐页面 */
    private HotRecommendTzActivity hotRecommendTzActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          热门推荐页面
     */
    HotRecommendRefreshTask(HotRecommendTzActivity activity) {
        this.hotRecommendTzActivity = activity;
    }

    @Override
    public void run() {
        hotRecommendTzActivity.refreshView.resetHeader();
    }
}
