/*
 * Runs the withdrawal submission for TurnOutFragment as an AsyncCallBackTask callback. onPrepare
 * shows the fragment's shared loading dialog, onStart sends the selected amount and bank account
 * and stores the raw reply in submitResponse, and onFinish reads that reply. A result of 100
 * updates the stored charm balance and closes the activity with RESULT_OK. Any other result toasts
 * the server's message or a fallback text.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class TurnOutCallback implements Callback {
    private TurnOutFragment fragment;

    TurnOutCallback(TurnOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        // An empty or null reply is reported as a network error, including the null that onStart
        // sets when it fails.
        if (TextUtils.isEmpty(fragment.submitResponse)) {
            TurnOutFragment.showToast(fragment.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject object = new JSONObject(fragment.submitResponse);
                if (object.optInt("response_result", -100) != 100) {
                    // Uses the server's error message when it has one; an empty message falls back
                    // to the generic service error text.
                    String errorText = object.optString("response_error_msg");
                    if (errorText == null || errorText.length() <= 0) {
                        errorText = fragment.getString(R.string.service_error_tip);
                    }
                    TurnOutFragment.showToast(errorText);
                } else {
                    int meiliNum = object.optInt("account_gold_charm", 0);
                    AppStatus.user.setUser_meili(meiliNum);
                    TurnOutFragment.showToast(fragment.getString(R.string.turnout_success));
                    // After a successful withdrawal the host activity finishes with RESULT_OK.
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                    fragment.getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                TurnOutFragment.showToast(fragment.getString(R.string.data_error_tip));
            }
        }
    }

    @Override
    public final void onPrepare() {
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
            object.put("account_id", AppStatus.user.getUser_id());
            object.put("account_bank_id", fragment.turnOutInfo.getAccount_bank_id());
            // The amount is the entry of charmAmounts at the grid's selectedIndex, so that list
            // must already be filled from the loaded withdrawal info.
            object.put("charm", fragment.charmAmounts.get(fragment.selectedIndex));
            byte[] data = CryptoUtil.getDES3Encrypt((byte) -64,
                    object);
            RequestPayload payload = new RequestPayload(data);
            fragment.submitResponse = WebServiceClient.getInstance().send(payload, "turnout");
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the reply makes onFinish report a network error instead of reading an older
            // reply.
            fragment.submitResponse = null;
        }
    }

}
