/*
 * Dismisses whichever dialog it is attached to, whatever button index is passed to onClick.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

/**
 * 客服说明弹窗的确定按钮，关闭弹窗
 */
final class ServiceDialogCallback implements DialogInterface.OnClickListener {
    ServiceDialogCallback(MainActivity mainActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
