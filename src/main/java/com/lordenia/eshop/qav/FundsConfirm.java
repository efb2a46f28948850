/*
 * Positive-button handler that dismisses the dialog and starts RechargeActivity for result with
 * request code 2 from the host activity, so the result reaches that activity's onActivityResult.
 */
package com.lordenia.eshop.qav;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.eshop.activity.RechargeActivity;

/**
 * Not enough coins: opens the recharge screen.
 */
final class FundsConfirm implements DialogInterface.OnClickListener {

  private QavMainFragment fragment;

  FundsConfirm(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.getActivity().startActivityForResult(new Intent(fragment.context, RechargeActivity.class), 2);
  }
}
