package com.lordenia.eshop.imtencent;

import android.os.Handler;

/**
 * Message 6 plays the head of ChatActivity's gift queue. While the screen is paused the gift waits
 * and onResume sends message 6 again.
 */
final class GiftAnimationHandler extends Handler {
    private ChatActivity activity;

    GiftAnimationHandler(ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        if (msg.what != 6) {
            return;
        }
        if (activity.paused) {
            activity.resumePending = true;
            return;
        }
        activity.resumePending = false;
        if (activity.pendingGiftQueue.size() == 0) {
            activity.canPlayGift = true;
            return;
        }
        activity.otherGift(activity.pendingGiftQueue.get(0));
    }
}
