package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * The user has read the refusal; the room stays open.
 */
final class PermissionDeniedConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  PermissionDeniedConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
