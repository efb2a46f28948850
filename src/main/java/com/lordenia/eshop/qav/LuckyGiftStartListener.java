package com.lordenia.eshop.qav;

import android.view.View;

/**
 * Shows the lucky-gift panel when its animation starts.
 */
final class LuckyGiftStartListener implements Runnable {

  private QavMainFragment fragment;

  LuckyGiftStartListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.luckyGiftLayout.setVisibility(View.VISIBLE);
  }
}
