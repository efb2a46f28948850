/*
 * Positive-button handler that dismisses the dialog first, then passes the fragment to
 * QavMainFragment.access$10600, so the prompt is gone before that call runs.
 */
package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Closes the game web view.
 */
final class CloseGameConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  CloseGameConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    QavMainFragment.access$10600(fragment);
  }
}
