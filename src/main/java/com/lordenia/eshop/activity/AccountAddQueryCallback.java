/*
 * Second step of adding a card, run after AccountAddSubmitCallback has stored newBankId. onPrepare
 * shows the progress dialog shared with the first step, onStart sends the request and leaves the
 * raw reply in activity.spareText2, and onFinish hides the dialog and judges that reply. onFinish
 * relies on onStart having run first.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把刚添加的银行卡（newBankId）设为提现卡（I 0x9C {account_id, account_bank_id}，同我的银行卡页选卡），
 * 然后返回 RESULT_OK，提现页重新加载
 */
final class AccountAddQueryCallback implements AsyncCallBackTask.Callback {
    private PersonTurnOutAccountAddActivity activity;

    AccountAddQueryCallback(PersonTurnOutAccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        // The dialog is created lazily and kept on the activity, so both steps reuse one instance.
        if (activity.userInfo == null) {
            activity.userInfo = new MessageDialog(activity);
        }
        activity.userInfo.show();
    }

    @Override
    public void onStart() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("account_id", AppStatus.user.getUser_id());
            obj.put("account_bank_id", activity.newBankId);
            // If building or sending throws, spareText2 keeps its previous value, and onFinish
            // treats that as a network error when it is empty.
            activity.spareText2 = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x9C, obj)), "bankDefault");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.userInfo != null) {
            activity.userInfo.dismiss();
        }
        if (TextUtils.isEmpty(activity.spareText2)) {
            activity.showToast(activity.getString(R.string.net_error));
            return;
        }
        try {
            JSONObject result = new JSONObject(activity.spareText2);
            // Only 100 counts as success; a missing key reads as -100 and fails. The card was
            // already added by the first step, so this branch only means it did not become the
            // default.
            if (result.optInt("response_result", -100) != 100) {
                activity.showToast(activity.getString(R.string.service_error_tip));
                return;
            }
            activity.showToast("添加成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the reply is not valid JSON.
            activity.showToast(activity.getString(R.string.data_error_tip));
        }
    }
}
