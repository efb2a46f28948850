/*
 * Handles a retry click on the hot recommendation screen by hiding the network error layout and
 * reloading from page 1.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class HotRecommendTzRetryListener implements View.OnClickListener {

    /** 热门推荐页面 */
    private HotRecommendTzActivity hotRecommendTzActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          热门推荐页面
     */
    HotRecommendTzRetryListener(HotRecommendTzActivity activity) {
        this.hotRecommendTzActivity = activity;
    }

    @Override
    public void onClick(View v) {
        hotRecommendTzActivity.netErrorLayout.setVisibility(View.GONE);
        // hasLoaded is left unchanged, so whether the loading dialog appears depends on earlier
        // loads.
        hotRecommendTzActivity.pageNo = 1;

        hotRecommendTzActivity.requestData();
    }
}
