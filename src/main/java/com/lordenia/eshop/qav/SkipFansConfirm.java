/*
 * Dialog button listener that dismisses the dialog first and then calls checkFansGroup on the
 * fragment it was built with.
 */
package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Opens the fan group just joined.
 */
final class SkipFansConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  SkipFansConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.checkFansGroup();
  }
}
