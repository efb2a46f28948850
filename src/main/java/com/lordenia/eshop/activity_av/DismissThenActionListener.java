/*
 * Dialog click handler that dismisses the dialog first and then calls
 * QavAvHostActivity.restartCallbackTask on the host activity kept from the constructor, for any
 * button.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class DismissThenActionListener implements DialogInterface.OnClickListener {

    private QavAvHostActivity host;

    DismissThenActionListener(QavAvHostActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        QavAvHostActivity.restartCallbackTask(host);
    }
}
