/*
 * Click handler that hides the clicked view and stores false under key_isfirst_qav in CryptoUtil's
 * shared preferences.
 */
package com.lordenia.eshop.qav;

import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Closes the first-visit guide for good.
 */
final class SplashClickListener implements View.OnClickListener {

  private QavMainFragment fragment;

  SplashClickListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    view.setVisibility(View.GONE);
    // Saved through apply, so the disk write happens in the background while later reads of the
    // key already return false.
    CryptoUtil.putBoolean(fragment.getActivity(), "key_isfirst_qav", false);
  }
}
