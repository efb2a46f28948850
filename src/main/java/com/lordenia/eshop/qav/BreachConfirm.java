package com.lordenia.eshop.qav;

import android.content.DialogInterface;

/**
 * The live was closed for breaking the rules: leaves the live screen.
 */
final class BreachConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  BreachConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.getActivity().finish();
  }
}
