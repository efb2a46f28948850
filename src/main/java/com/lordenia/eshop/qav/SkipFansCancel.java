/*
 * Dialog button listener whose click only dismisses the dialog it belongs to, whatever button
 * index arrives.
 */
package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Negative button: only closes the dialog.
 */
final class SkipFansCancel implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  SkipFansCancel(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
