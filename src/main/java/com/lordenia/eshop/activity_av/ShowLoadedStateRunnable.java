package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * The equipment is ready: closes the loading dialog and uncovers the camera view.
 */
final class ShowLoadedStateRunnable implements Runnable {

    private QavAvHostActivity activity;

    ShowLoadedStateRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.initImage.setVisibility(View.GONE);
    }
}
