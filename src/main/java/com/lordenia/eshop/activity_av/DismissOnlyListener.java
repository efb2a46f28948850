/*
 * Dialog click handler that only dismisses the dialog, whatever button was pressed; the host given
 * to the constructor is not kept.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {

    DismissOnlyListener(QavAvHostActivity host) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
