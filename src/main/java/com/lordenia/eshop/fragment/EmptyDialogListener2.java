package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class EmptyDialogListener2 implements DialogInterface.OnClickListener {
    EmptyDialogListener2(HomeFragment fragment) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
