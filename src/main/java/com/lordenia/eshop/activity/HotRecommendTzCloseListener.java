/*
 * A click listener that finishes the hot recommendation screen.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class HotRecommendTzCloseListener implements View.OnClickListener {

    /** 热门推荐页面 */
    private HotRecommendTzActivity hotRecommendTzActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          热门推荐页面
     */
    HotRecommendTzCloseListener(HotRecommendTzActivity activity) {
        this.hotRecommendTzActivity = activity;
    }

    @Override
    public void onClick(View v) {
        hotRecommendTzActivity.finish();
    }
}
