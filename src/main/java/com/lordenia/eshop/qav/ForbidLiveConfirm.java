package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Admin forbids the host to go live (I 0xAC, type 2).
 */
final class ForbidLiveConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  ForbidLiveConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    QavMainFragment.access$9400(fragment, 2, fragment.roomInfo.getAccount_id());
  }
}
