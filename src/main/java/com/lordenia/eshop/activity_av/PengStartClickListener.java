/*
 * Start-button handler: with no peng info it shows a toast and stops. Otherwise it reads a
 * per-user boolean flag and either shows the call confirm dialog first or requests the video call
 * directly.
 */
package com.lordenia.eshop.activity_av;

import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

final class PengStartClickListener implements View.OnClickListener {

    private PengActivityNew pengActivity;

    PengStartClickListener(PengActivityNew pengActivity) {
        this.pengActivity = pengActivity;
    }

    @Override
    public final void onClick(View view) {
        if (pengActivity.pengInfo == null) {
            pengActivity.showToast(pengActivity.getString(R.string.no_peng_anchor));
            return;
        }
        // The key embeds the current user's id, so user 42 reads "key_peng_user_42". The default
        // is false, so a user with no stored value sees the confirm dialog.
        boolean isShow = CryptoUtil.getBoolean(pengActivity, "key_peng_user_" + AppStatus.user.getUser_id(), false);
        if (!isShow) {
            PengActivityNew.showCallConfirmDialog(pengActivity);
        } else {
            PengActivityNew.requestVideoCall(pengActivity);
        }
    }
}
