/*
 * Dialog button handler that stops the activity's current playback through its static helper,
 * passing false, and then asks the activity for the next anchor.
 */
package com.lordenia.eshop.activity_av;

import android.content.DialogInterface;

final class PengCancelDialogListener implements DialogInterface.OnClickListener {

    private PengActivityNew pengActivity;

    PengCancelDialogListener(PengActivityNew pengActivity) {
        this.pengActivity = pengActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PengActivityNew.stopPlaybackOf(pengActivity, false);
        pengActivity.requestNextAnchor();
    }
}
