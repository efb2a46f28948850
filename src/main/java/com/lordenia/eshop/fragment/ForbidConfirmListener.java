/*
 * Handles the confirm button of the forbid prompt. It reads the target user id from the tag of the
 * tapped forbid icon and builds a JSON request with type 4, naming that user and the signed-in
 * user as admin. It then encrypts the request with CryptoUtil and posts it through the fragment's
 * presenter under ConstantHttp.ID_ADMIN_MANAGER. The reply reaches QavListCallback, which shows a
 * success toast and reloads page 1.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

final class ForbidConfirmListener implements DialogInterface.OnClickListener {
    private QavItemClickListener itemClickListener;
    private View view;

    ForbidConfirmListener(QavItemClickListener itemClickListener, View view) {
        this.itemClickListener = itemClickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QavListFragment fragment = itemClickListener.fragment;
        // The adapter must have put the user id in the icon's tag; this read happens before the
        // try block.
        String user_id = view.getTag().toString();
        try {

            JSONObject jObj = new JSONObject();
            jObj.put("app_version", CommonUtils.getVersionName((Context) fragment.getActivity()));
            jObj.put("platform_tag", 0);
            jObj.put("user_id", user_id);
            // AppStatus.user must be set here; any exception while building or encrypting the
            // request ends in the data-error toast, and nothing is sent.
            jObj.put("admin_id", AppStatus.user.getUser_id());
            jObj.put("type", 4);
            byte[] b = CryptoUtil.getDES3Encrypt((byte) -84, jObj);
            fragment.presenter.postBytes(b, true, fragment, ConstantHttp.ID_ADMIN_MANAGER, "response_result");
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(fragment.getResources().getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
