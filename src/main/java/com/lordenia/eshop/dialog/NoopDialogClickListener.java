/*
 * Negative-button handler for the paid-chat confirmation. It stores nothing, and pressing it runs
 * no code of its own.
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener {

    NoopDialogClickListener(SecretChatDialog dialog) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
