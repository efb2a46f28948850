package com.lordenia.eshop.qav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Vehicle banner has left the screen: puts it back and plays the next vehicle.
 */
final class RidingAnimatorListener extends AnimatorListenerAdapter {

  private QavMainFragment fragment;
  private float startX;

  RidingAnimatorListener(QavMainFragment fragment, float startX) {
    this.fragment = fragment;
    this.startX = startX;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    fragment.rainbowLay.setVisibility(View.GONE);
    fragment.rainbowLay.setX(startX);
    QavMainFragment.access$9900(fragment, false);
    fragment.playVehicleAnimation();
  }
}
