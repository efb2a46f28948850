/*
 * Dismisses the withdrawal tip dialog when a button is pressed; which button it was does not
 * matter.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

/**
 * 不能提现时的提示弹窗，确定后关闭
 */
final class WithdrawTipListener implements DialogInterface.OnClickListener {
    WithdrawTipListener(PersonCoinActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
