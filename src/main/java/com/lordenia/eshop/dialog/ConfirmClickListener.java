/*
 * Positive-button handler of the paid-chat confirmation. On press it sends the request for the
 * chat type fixed at construction (1 video, 3 audio).
 */
package com.lordenia.eshop.dialog;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private SecretChatDialog chatDialog;
    private int secretType;

    ConfirmClickListener(SecretChatDialog chatDialog, int secretType) {
        this.chatDialog = chatDialog;
        this.secretType = secretType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        chatDialog.sendSecretRequest(secretType);
    }
}
