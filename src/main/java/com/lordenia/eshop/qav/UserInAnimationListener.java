/*
 * Animation listener that shows userInLargeLayout when the animation starts and hides it when it
 * ends, then calls access$10800 with true and starts the next animation while userInQueue still
 * holds entries.
 */
package com.lordenia.eshop.qav;

import android.view.View;
import android.view.animation.Animation;

/**
 * Entrance banner of a high-level user: shown while it plays, then the next one.
 */
final class UserInAnimationListener implements Animation.AnimationListener {

  private QavMainFragment fragment;

  UserInAnimationListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    fragment.userInLargeLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    fragment.userInLargeLayout.setVisibility(View.GONE);
    QavMainFragment.access$10800(fragment, true);
    // Chaining from onAnimationEnd plays queued entries one after another instead of letting them
    // overlap.
    if (fragment.userInQueue.size() > 0) {
      fragment.playUserInAnimation();
    }
  }
}
