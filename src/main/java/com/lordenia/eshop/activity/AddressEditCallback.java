/*
 * Callback for an AsyncCallBackTask that asks the web service to make the activity's current
 * address the default one, then reacts to the reply. onPrepare shows a MessageDialog. onStart
 * builds the encrypted request and stores the raw reply in activity.extraText, and onFinish reads
 * that same field back, so the steps share state only through the activity. On success the address
 * is also saved to the local database and the activity finishes with RESULT_OK. Any other outcome
 * leaves the activity open and shows a toast.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressEditCallback implements AsyncCallBackTask.Callback {
    private AddressEditActivity activity;

    AddressEditCallback(AddressEditActivity addressEditActivity) {
        activity = addressEditActivity;
    }

    @Override
    public final void onPrepare() {
        // The dialog is created lazily on first use and reused for later requests.
        if (activity.addressApi == null) {
            activity.addressApi = new MessageDialog(activity);
        }
        activity.addressApi.show();
    }

    @Override
    public final void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("address_id", activity.address.getAddress_id());
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 72, jsonObject);
            RequestPayload payload = new RequestPayload(data);
            activity.extraText = WebServiceClient.getInstance().send(
                    payload, "addressDefault");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        if (activity.addressApi != null) activity.addressApi.dismiss();
        // A null or empty reply counts as a network error, whatever caused it.
        if (TextUtils.isEmpty(activity.extraText)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.extraText);
                // A missing response_result defaults to -100, so only an explicit 100 counts as
                // success. On failure the server's error_msg is shown when present, otherwise the
                // generic data error tip.
                if (jsonObject.optInt("response_result", -100) != 100) {
                    String tips = jsonObject.optString("error_msg",
                            activity.getString(R.string.data_error_tip));
                    activity.showToast(tips);
                } else {
                    activity.showToast("设置成功");
                    // The database is closed on both paths so a failed save does not leave it
                    // open. The failure is only logged, and the success path still sets the result
                    // and finishes.
                    try {
                        activity.database.openWritableDatabase();
                        activity.database.saveAddress(activity.address);
                        activity.database.closeDatabase();
                    } catch (Exception e) {
                        activity.database.closeDatabase();
                        e.printStackTrace();
                    }
                    // RESULT_OK signals success to whichever activity started this one for a
                    // result.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getResources().getString(R.string.data_error_tip));
            }
        }
    }
}
