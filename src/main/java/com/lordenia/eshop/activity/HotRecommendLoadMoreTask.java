/*
 * Decides whether to fetch the next page of hot recommendations, and resets the refresh footer in
 * either case.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class HotRecommendLoadMoreTask implements Runnable {

    /** 热门推荐页面 */
    private HotRecommendTzActivity hotRecommendTzActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          热门推荐页面
     */
    HotRecommendLoadMoreTask(HotRecommendTzActivity activity) {
        this.hotRecommendTzActivity = activity;
    }

    @Override
    public void run() {
        // Fewer items than pageNo times pageSize means the last page was short. With pageSize 10,
        // pageNo 2 and 15 items, 15 is below 20, so only the no-more-data toast shows. Setting
        // hasLoaded makes the next load run without the loading dialog.
        if (hotRecommendTzActivity.items.size() < hotRecommendTzActivity.pageNo * hotRecommendTzActivity.pageSize) {
            hotRecommendTzActivity.showToast(hotRecommendTzActivity.getString(R.string.nomoredata_tip));
        } else {
            hotRecommendTzActivity.hasLoaded = true;
            hotRecommendTzActivity.pageNo++;
            hotRecommendTzActivity.requestData();
        }
        hotRecommendTzActivity.refreshView.resetFooter();
    }
}
