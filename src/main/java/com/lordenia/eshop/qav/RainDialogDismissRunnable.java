/*
 * Posted to close the red-packet rain dialog; the isAdded check skips a dialog that is already
 * gone, and dismissAllowingStateLoss lets it close even after state is saved.
 */
package com.lordenia.eshop.qav;

import com.lordenia.eshop.dialog.RobRedPacketRainDialog;

/**
 * Closes the red-packet rain once its time is over.
 */
final class RainDialogDismissRunnable implements Runnable {

  private QavMainFragment fragment;
  private RobRedPacketRainDialog dialog;

  RainDialogDismissRunnable(QavMainFragment fragment, RobRedPacketRainDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    if (dialog.isAdded()) {
      dialog.dismissAllowingStateLoss();
    }
  }
}
