package com.lordenia.eshop.qav;

import android.view.View;

import java.util.ArrayList;

/**
 * Shows the room's top users (by level) in the header strip, and again every 10 s.
 */
final class HeaderRunnable implements Runnable {

  private QavMainFragment fragment;

  HeaderRunnable(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    if (!fragment.isAdded()) {
      return;
    }
    fragment.userLevelTopAdapter.setItems(new ArrayList<>(fragment.topUsers));
    fragment.userLevelTopRecycler.setVisibility(fragment.topUsers.size() > 0 ? View.VISIBLE : View.GONE);
    fragment.handler.postDelayed(this, 10000L);
  }
}
