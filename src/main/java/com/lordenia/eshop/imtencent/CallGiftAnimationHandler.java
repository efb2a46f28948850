package com.lordenia.eshop.imtencent;

import android.os.Handler;

import com.lordenia.eshop.entity.ImLvbItem;

final class CallGiftAnimationHandler extends Handler
{
    private CallActivity activity;

    CallGiftAnimationHandler(CallActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message msg)
    {
        switch (msg.what)
        {
            // 播放礼物动画
            case 6:
            {
                // An empty gift queue is marked idle instead of playing an animation.
                if (activity.bigGiftController.size() == 0)
                {
                    activity.giftQueueIdle = true;
                    return;
                }
                // Only the head of bigGiftController is read, not removed. Its animation id is passed as a
                // string, and nothing plays while cocosActivity is null.
                int gift_id = activity.bigGiftController.get(0).getGiftAnimateId();
                if (activity.cocosActivity != null)
                {
                    activity.cocosActivity.playGiftAnimation("" + gift_id);
                }
            }
        }
    }
}
