/*
 * Drives one order status change request for the order-success screen through the three
 * AsyncCallBackTask callbacks. onPrepare shows the activity's shared MessageDialog, creating it on
 * first use. onStart builds a JSON body for the order, encrypts it with CryptoUtil and sends it to
 * the orderStatus service, leaving the raw reply in activity.statusResponse. onFinish hides the
 * dialog and turns that reply into a toast. Only a response_result of 100 counts as success, and
 * only then is the send button hidden.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class OrderSuccessStatusCallback implements AsyncCallBackTask.Callback {

    private OrderSuccessActivity activity;

    OrderSuccessStatusCallback(OrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // An empty or null reply is reported as a network error and is not parsed.
        if (TextUtils.isEmpty(activity.statusResponse)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.statusResponse);
                // A missing response_result defaults to -100, so it lands in the data-error branch
                // instead of throwing.
                int status = jsonObject.optInt("response_result", -100);
                if (status != 100) {
                    activity.showToast(activity.getString(R.string.data_error_tip));
                } else {
                    activity.showToast(activity.getString(R.string.operate_success));
                    activity.sendButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.data_error_tip));
            }
        }
    }

    @Override
    public final void onPrepare() {
        if (activity.dialog == null) {
            activity.dialog = new MessageDialog(activity);
        }
        activity.dialog.show();
    }

    @Override
    public final void onStart() {
        byte[] payload;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", activity.orderId);
            // Requests a move of the order from status 7 to status 3, with activity.payStyle sent
            // as pay_id.
            jsonObject.put("order_status_from", 7);
            jsonObject.put("order_status_to", 3);
            jsonObject.put("pay_id", activity.payStyle);
            payload = CryptoUtil.getDES3Encrypt((byte) 103,
                    jsonObject);
            RequestPayload requestPayload = new RequestPayload(payload);
            activity.statusResponse = WebServiceClient.getInstance().send(requestPayload,
                    "orderStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
