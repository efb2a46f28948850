/*
 * Positive-button handler that dismisses the dialog, then calls QavMainFragment.access$9400 with
 * type 1 and the host's account id, so roomInfo must be set when clicked.
 */
package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Admin closes this live (I 0xAC, type 1).
 */
final class CloseLiveConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  CloseLiveConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    QavMainFragment.access$9400(fragment, 1, fragment.roomInfo.getAccount_id());
  }
}
