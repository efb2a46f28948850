package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class ForceOfflineDialogClickListener implements DialogInterface.OnClickListener {
    ForceOfflineDialogClickListener(MainUserStatusListener mainUserStatusListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
