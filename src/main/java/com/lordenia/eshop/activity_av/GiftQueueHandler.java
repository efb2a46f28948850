package com.lordenia.eshop.activity_av;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.entity.ImLvbItem;

/**
 * Gift queues of the live: message 6 plays the head of giftQueue on the gift layer (the layer
 * reports its end through otherGift/onEndGiftListener), message 7 shows the head of the lucky gifts.
 */
final class GiftQueueHandler extends Handler {

    private QavAvHostActivity activity;

    GiftQueueHandler(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                if (activity.giftQueue.size() == 0) {
                    QavAvHostActivity.markGiftIdle(activity, true);
                    return;
                }
                if (activity.cocosActivity != null) {
                    activity.cocosActivity.playGiftAnimation("" + activity.giftQueue.get(0).getGiftAnimateId());
                }
                break;
            case 7:
                if (activity.luckyGiftQueue.size() == 0) {
                    activity.luckyIdle = true;
                    return;
                }
                activity.luckyIdle = false;
                ImLvbItem item = activity.luckyGiftQueue.remove(0);
                QavAvHostActivity.showLuckyMultiple(activity, item.getLvbGiftWinningMultiple(), 2);
                break;
            default:
                break;
        }
    }
}
