package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * Accepts the host's invitation: joins the fan group (F 0x04).
 */
final class InviteFansConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  InviteFansConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    QavMainFragment.access$9300(fragment, 0);
  }
}
