/*
 * Click handler that hides the given ExpressActivity's network-error layout, then calls its
 * loadExpress to query again.
 */
package com.lordenia.eshop.activity;

import android.view.View;

/**
 * 网络错误时点击重试：隐藏错误布局并重新查询物流
 */
final class RetryClickListener implements View.OnClickListener {
    private ExpressActivity activity;

    RetryClickListener(ExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The layout is hidden before the reload starts.
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.loadExpress();
    }
}
