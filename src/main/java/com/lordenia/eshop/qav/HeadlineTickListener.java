/*
 * Watches the headline chronometer and hides topLiveLayout once a tick reports zero or less
 * remaining; ticks above zero change nothing, and nothing here shows it again.
 */
package com.lordenia.eshop.qav;

import android.view.View;

import com.lordenia.eshop.common.view.ChronometerView;

/**
 * Hides the headline badge when its time has run out.
 */
final class HeadlineTickListener implements ChronometerView.OnTickChangeListener {

  private QavMainFragment fragment;

  HeadlineTickListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onTickChanged(ChronometerView view, long newTime) {
    if (newTime <= 0) {
      fragment.topLiveLayout.setVisibility(View.GONE);
    }
  }
}
