/*
 * Click handler that just dismisses the dialog, leaving the coin balance and the room unchanged.
 */
package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Negative button: only closes the dialog.
 */
final class FundsCancel implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  FundsCancel(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
