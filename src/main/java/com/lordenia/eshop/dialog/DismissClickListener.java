/*
 * Cancel-button handler that dismisses the SecretChatDialog it was built with on any click.
 */
package com.lordenia.eshop.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private SecretChatDialog dialog;

    DismissClickListener(SecretChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
