package com.lordenia.eshop.qav;

import android.view.View;

/**
 * Shows the vehicle banner when its frames start.
 */
final class RidingStartListener implements Runnable {

  private QavMainFragment fragment;

  RidingStartListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.rainbowLay.setVisibility(View.VISIBLE);
  }
}
