package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * The server refused entry to the room: leaves the live screen.
 */
final class EnterErrorConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  EnterErrorConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.getActivity().finish();
  }
}
