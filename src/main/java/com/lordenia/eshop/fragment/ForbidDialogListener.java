/*
 * Confirm action of the forbid dialog. It builds an encrypted admin request for the user whose id
 * is stored as the clicked view's tag and posts it through the recommend fragment's presenter. The
 * reply returns to RecommendFragment.okGoSuccess under ID_ADMIN_MANAGER, which shows a toast and
 * refreshes the list.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class ForbidDialogListener implements DialogInterface.OnClickListener {

    private RecommendItemListener listener;
    private View v;

    ForbidDialogListener(RecommendItemListener listener, View v) {
        this.listener = listener;
        this.v = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RecommendFragment fragment = listener.fragment;
        String userId = v.getTag().toString();
        try {
            JSONObject param = new JSONObject();
            param.put("user_id", userId);
            param.put("admin_id", AppStatus.user.getUser_id());
            param.put("type", 4);
            byte[] enData = CryptoUtil.getDES3Encrypt((byte) -84, param);
            fragment.presenter.postBytes(enData, true, fragment, ConstantHttp.ID_ADMIN_MANAGER, "response_result");

        } catch (Exception e2) {
            e2.printStackTrace();
            // Reports the failure through the fragment's error path, which shows this message as a
            // toast.
            fragment.okGoError(0, fragment.getString(R.string.data_error_tip), ConstantHttp.ID_ADMIN_MANAGER);
        }
    }
}
