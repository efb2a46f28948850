package com.lordenia.eshop.qav;

import android.view.View;

/**
 * Hides the site-wide gift broadcast (which also stops its scrolling).
 */
final class HideBroadcastRunnable implements Runnable {

  private QavMainFragment fragment;

  HideBroadcastRunnable(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.giftAdvertise.setVisibility(View.GONE);
  }
}
