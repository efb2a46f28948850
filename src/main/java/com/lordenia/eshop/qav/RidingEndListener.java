package com.lordenia.eshop.qav;

import android.view.View;

/**
 * End of the vehicle frames.
 */
final class RidingEndListener implements Runnable {

  private QavMainFragment fragment;

  RidingEndListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // the last frame stays while the banner slides; a banner whose slide is over is hidden
    if (!fragment.vehiclePlaying) {
      fragment.rainbowLay.setVisibility(View.GONE);
    }
  }
}
