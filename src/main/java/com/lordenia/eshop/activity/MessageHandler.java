/*
 * Handles messages for the product details screen; only code 1 is acted on.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.application.AppStatus;

/**
 * 商品详情页的界面消息：1 促销信息（AppStatus.activityItemMap）已由 DataLoader 加载，显示促销
 */
final class MessageHandler extends Handler {
    private ProductDetailsActivity activity;

    MessageHandler(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message is dropped when the promotion map is still null or the screen is closing, so
        // no promotion UI is built for a finishing activity.
        if (msg.what == 1 && AppStatus.activityItemMap != null && !activity.isFinishing()) {
            activity.showPromotions();
        }
    }
}
