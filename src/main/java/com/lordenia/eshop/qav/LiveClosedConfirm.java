package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * The host ended the live: leaves the live screen.
 */
final class LiveClosedConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  LiveClosedConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.getActivity().finish();
  }
}
