package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * The room could not be loaded: leaves the live screen.
 */
final class RequestFailConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  RequestFailConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.getActivity().finish();
  }
}
