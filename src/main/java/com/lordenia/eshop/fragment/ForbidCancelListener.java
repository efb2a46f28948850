/*
 * Dialog listener for the cancel button of the forbid prompt; a click does nothing, and the passed
 * listener is not kept.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class ForbidCancelListener implements DialogInterface.OnClickListener {
    ForbidCancelListener(QavItemClickListener itemClickListener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
