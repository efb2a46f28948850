/*
 * Callback for an async task that fetches withdrawal info for the signed-in user and passes it to
 * a TurnOutFragment through shared fields. onStart sends the request and stores the raw reply text
 * in infoResponse, or null on any failure. onFinish parses that text, stores a TurnOutItem in
 * turnOutInfo and asks the fragment to show it, or shows a toast instead. The loading dialog is
 * also kept on the fragment and reused.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.TurnOutItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the withdrawal info (request 0x9E; 0x97 is the bank list of TurnoutBankListActivity): charm balance,
 * default bank card and the amounts that may be withdrawn, then shows them.
 */
final class TurnOutInfoCallback implements Callback {
    private TurnOutFragment fragment;

    TurnOutInfoCallback(TurnOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepare() {
        if (fragment.getActivity() == null) {
            return; // lazyLoad runs from setUserVisibleHint before the pager attaches the fragment
        }
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new MessageDialog(fragment.getActivity());
        }
        fragment.loadingDialog.show();
    }

    @Override
    public final void onStart() {
        try {
            JSONObject object = new JSONObject();
            object.put("app_version", CommonUtils.getVersionName((Context) fragment.getActivity()));
            object.put("platform_tag", 0);
            // Requires a signed-in user. A null user throws here and ends up as a null response.
            object.put("account_id", AppStatus.user.getUser_id());
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0x9E, object);
            fragment.infoResponse = WebServiceClient.getInstance().send(new RequestPayload(data), "turnoutInfo");
        } catch (Exception e) {
            e.printStackTrace();
            fragment.infoResponse = null;
        }
    }

    @Override
    public final void onFinish() {
        // The dialog is dismissed before the attachment check, so a shown dialog is closed even
        // when the fragment has no activity.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        if (fragment.getActivity() == null) {
            return; // not attached yet, so no resources are available
        }
        // A null result from a failed send and an empty reply both count as a network error.
        if (TextUtils.isEmpty(fragment.infoResponse)) {
            TurnOutFragment.showToast(fragment.getResources().getString(R.string.net_error));
            return;
        }
        try {
            JSONObject object = new JSONObject(fragment.infoResponse);
            // Only a response_result of 100 is success. A missing key reads as -100 and is treated
            // as an error.
            if (object.optInt("response_result", -100) != 100) {
                String errorText = object.optString("response_error_msg");
                // The server's message is shown when present, otherwise a generic service error.
                if (errorText == null || errorText.length() <= 0) {
                    errorText = fragment.getString(R.string.service_error_tip);
                }
                TurnOutFragment.showToast(errorText);
            } else {
                fragment.turnOutInfo = new TurnOutItem(object);
                fragment.showTurnOutInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reply text that is not valid JSON shows the data-error toast.
            TurnOutFragment.showToast(fragment.getString(R.string.data_error_tip));
        }
    }
}
