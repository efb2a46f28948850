package com.lordenia.eshop.qav;

import android.view.View;

/**
 * Big gift played: hides it and goes on with the gift queue.
 */
final class BigGiftEndListener implements Runnable {

  private QavMainFragment fragment;
  private boolean full;

  BigGiftEndListener(QavMainFragment fragment, boolean full) {
    this.fragment = fragment;
    this.full = full;
  }

  @Override
  public final void run() {
    (full ? fragment.giftBigFull : fragment.giftBigWrap).setVisibility(View.GONE);
    QavMainFragment.access$9100(fragment, true);
    if (fragment.gifLoading.size() > 0 && !fragment.isPause) {
      fragment.messageHandler.sendEmptyMessage(6);
    }
  }
}
