/*
 * Sends the admin request when the forbid dialog is confirmed. The target user id comes from the
 * tag of the tapped view that QavListItemClickListener passes in. The request body is a JSON
 * object encrypted by CryptoUtil and posted through the fragment's presenter. The answer therefore
 * arrives in QavListFragment2.okGoSuccess under ID_ADMIN_MANAGER, which shows a success toast and
 * calls lazyLoad.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class QavListForbidConfirmListener implements DialogInterface.OnClickListener {
    private QavListItemClickListener itemListener;
    private View view;

    QavListForbidConfirmListener(QavListItemClickListener itemClickListener, View v) {
        this.itemListener = itemClickListener;
        this.view = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QavListFragment2 fragment = itemListener.fragment;
        // The tapped view's tag must already hold the target user id; a null tag would throw here,
        // before the try block.
        String userId = view.getTag().toString();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName((Context) fragment.getActivity()));
            jsonObject.put("platform_tag", 0);
            jsonObject.put("user_id", userId);
            // If AppStatus.user is null, the NullPointerException is caught below and shown as the
            // data error toast.
            jsonObject.put("admin_id", AppStatus.user.getUser_id());
            jsonObject.put("type", 4);
            byte[] sbody = CryptoUtil.getDES3Encrypt((byte) -84, jsonObject);
            // The fragment is passed as the callback view, so success or failure comes back
            // through its okGoSuccess or okGoError with ID_ADMIN_MANAGER.
            fragment.presenter.postBytes(sbody, true, fragment, ConstantHttp.ID_ADMIN_MANAGER, "response_result");
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonUtils.showToast(fragment.getResources().getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
