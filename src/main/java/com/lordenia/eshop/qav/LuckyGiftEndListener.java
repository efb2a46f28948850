package com.lordenia.eshop.qav;

import android.view.View;

/**
 * Hides the lucky-gift panel and plays the next winning gift, if any.
 */
final class LuckyGiftEndListener implements Runnable {

  private QavMainFragment fragment;

  LuckyGiftEndListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.luckyGiftLayout.setVisibility(View.GONE);
    fragment.onEndGiftListener(2);
  }
}
