package com.lordenia.eshop.qav;

/**
 * Back on screen: resumes the gift layer and the gift queue.
 */
final class ResumeRunnable implements Runnable {

  private QavMainFragment fragment;

  ResumeRunnable(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    QavMainFragment.access$10500(fragment, false);
    if (fragment.cocosActivity != null) {
      fragment.cocosActivity.onResume();
    }
    // gifts that arrived while paused are played now
    if (fragment.pausedOnGift && fragment.giftIdle && fragment.gifLoading.size() > 0) {
      fragment.messageHandler.sendEmptyMessage(6);
    }
    fragment.pausedOnGift = false;
  }
}
