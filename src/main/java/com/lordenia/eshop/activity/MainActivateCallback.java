/*
 * AsyncCallBackTask callback that reports this device to the mallActivate endpoint and, on
 * success, stores key_channel_activate = 1 through CryptoUtil.putInt. onStart collects the device
 * id, other phone info, the UMENG_CHANNEL meta-data value and the app version, and keeps the raw
 * reply in activity.unusedString. onFinish reads that reply back. No UI is shown at any step, so
 * an empty or failed reply simply leaves the flag unset.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

final class MainActivateCallback implements AsyncCallBackTask.Callback {
    private MainActivity activity;

    MainActivateCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone_uniq", CryptoUtil.getUUID(activity));
            jsonObject.put("phone_other_info", CryptoUtil.getPhoneOtherInfo());
            jsonObject.put("phone_channel", CryptoUtil.getMetaData(activity,
                    "UMENG_CHANNEL"));
            jsonObject.put("phone_version", CommonUtils.getVersionName((Context) activity));
            // The platform tag is always sent as 0.
            jsonObject.put("phone_platform_tag", 0);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 67, jsonObject);
            RequestPayload payload = new RequestPayload(data);
            activity.unusedString = WebServiceClient.getInstance().send(
                    payload, "mallActivate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        // An empty reply is dropped without notice, leaving the flag as it was.
        if (!TextUtils.isEmpty(activity.unusedString)) {
            try {
                JSONObject jsonObject = new JSONObject(activity.unusedString);
                // A missing response_result reads as 0, so only an explicit 100 sets the flag on
                // this branch.
                if (jsonObject.optInt("response_result") == 100) {
                    CryptoUtil.putInt(activity, "key_channel_activate", 1);
                } else {
                    // Among the failure codes only -4203 also sets the flag; every other code,
                    // including a missing one read as 0, leaves it untouched.
                    switch (jsonObject.optInt("response_error_code", 0)) {
                        // the device was already activated
                        case -4203:
                            CryptoUtil.putInt(activity, "key_channel_activate", 1);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
