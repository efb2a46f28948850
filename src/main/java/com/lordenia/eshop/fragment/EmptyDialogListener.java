/*
 * Dialog click listener whose click does nothing; the constructor ignores its argument.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    EmptyDialogListener(RecommendItemListener fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
