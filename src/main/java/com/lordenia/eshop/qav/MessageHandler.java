package com.lordenia.eshop.qav;

import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.entity.ImLvbItem;

/**
 * Gift queues of the room: message 6 plays the head of gifLoading on the gift layer (the layer
 * reports its end through otherGift/onEndGiftListener), message 7 shows the head of the winning
 * (lucky) gifts.
 */
final class MessageHandler extends Handler {

  private QavMainFragment fragment;

  MessageHandler(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 6:
        if (fragment.gifLoading.size() == 0) {
          QavMainFragment.access$9100(fragment, true);
          return;
        }
        if (fragment.cocosActivity != null) {
          fragment.cocosActivity.playGiftAnimation("" + fragment.gifLoading.get(0).getGiftAnimateId());
        }
        break;
      case 7:
        if (fragment.winningGiftQueue.size() == 0) {
          fragment.winningGiftIdle = true;
          return;
        }
        fragment.winningGiftIdle = false;
        ImLvbItem item = fragment.winningGiftQueue.remove(0);
        QavMainFragment.access$8700(fragment, item.getLvbGiftWinningMultiple(), 2);
        break;
      default:
        break;
    }
  }
}
