/*
 * Redeems a voucher code for the current user through the AsyncCallBackTask callbacks of
 * MyVouchersActivity. onPrepare shows the loading dialog and makes the exchange button unclickable
 * while the request runs. onStart sends the account id and the trimmed code to the vouchersAdd
 * service and stores the reply in exchangeResponse. onFinish makes the button clickable again,
 * hides the dialog and reports the outcome. On success it clears the code field and reloads the
 * voucher list.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class VouchersExchangeCallback implements AsyncCallBackTask.Callback {

    private MyVouchersActivity activity;

    VouchersExchangeCallback(MyVouchersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        try {
            // The button is made clickable first, before anything that can throw, so a parse
            // failure never leaves it locked.
            activity.exchangeButton.setClickable(true);
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            if (activity.exchangeResponse == null) {
                activity.showToast(activity.getResources().getString(R.string.net_error));
                return;
            }
            JSONObject jsonObject = new JSONObject(activity.exchangeResponse);
            // getInt throws when response_result is missing or not a number; the catch below turns
            // that into the data-error toast.
            int i = jsonObject.getInt("response_result");
            if (i != 100) {
                int errorCode = jsonObject.getInt("response_error_code");
                // Known error codes get their own message: -5069 for an expired code, -5068 for
                // one already verified, -5067 for one not found. Any other code gets the generic
                // data-error toast.
                switch (errorCode) {
                    case -5069:
                        activity.showToast("code已过期");
                        break;
                    case -5068:
                        activity.showToast("code已验证过，无效");
                        break;
                    case -5067:
                        activity.showToast("code未找到");
                        break;
                    default:
                        activity.showToast(activity.getString(R.string.data_error_tip));
                }
            } else {
                activity.codeEdit.setText("");
                activity.showToast("兑换成功.");
                activity.loadVouchers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.data_error_tip));
        }
    }

    @Override
    public final void onPrepare() {
        if (activity.dialog == null) {
            activity.dialog = new MessageDialog(activity);
        }
        activity.dialog.show();
        activity.exchangeButton.setClickable(false);
    }

    @Override
    public final void onStart() {
        byte[] payload;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("code", activity.codeEdit.getText().toString().trim());
            payload =
                    CryptoUtil.getDES3Encrypt((byte) 95, jsonObject);
            RequestPayload requestPayload = new RequestPayload(payload);
            activity.exchangeResponse = WebServiceClient.getInstance().send(requestPayload, "vouchersAdd");
        } catch (Exception e) {
            // On failure exchangeResponse is cleared, so onFinish reports a network error.
            activity.exchangeResponse = null;
            e.printStackTrace();
        }
    }
}
