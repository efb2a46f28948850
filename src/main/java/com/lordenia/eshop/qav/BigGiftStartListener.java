package com.lordenia.eshop.qav;

import android.view.View;

/**
 * First frame of a big gift is ready: shows its image view.
 */
final class BigGiftStartListener implements Runnable {

  private QavMainFragment fragment;
  private boolean full;

  BigGiftStartListener(QavMainFragment fragment, boolean full) {
    this.fragment = fragment;
    this.full = full;
  }

  @Override
  public final void run() {
    (full ? fragment.giftBigFull : fragment.giftBigWrap).setVisibility(View.VISIBLE);
  }
}
