package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

/**
 * Dialog button listener that ignores the home fragment it is given and has an empty click
 * handler.
 */
final class HomeEmptyDialogListener implements DialogInterface.OnClickListener {
    HomeEmptyDialogListener(HomeFragment fragment) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
