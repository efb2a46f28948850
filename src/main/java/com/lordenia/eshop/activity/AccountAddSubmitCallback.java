/*
 * First step of adding a card: posts the form values held on the activity and, on success, chains
 * the default-card step. The reply travels from onStart to onFinish through activity.spareText1,
 * and the progress dialog stays on the activity so the second step can reuse it.
 */
package com.lordenia.eshop.activity;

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
 * 添加银行卡（I 0x9A {account_id, realname, bank_id, bank_code, user_tel, user_alipay} → account_bank_id）。
 * 成功后记下新卡 id（newBankId），再由查询任务把它设为提现卡。
 */
final class AccountAddSubmitCallback implements AsyncCallBackTask.Callback {
    private PersonTurnOutAccountAddActivity activity;

    AccountAddSubmitCallback(PersonTurnOutAccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        if (activity.userInfo == null) {
            activity.userInfo = new MessageDialog(activity);
        }
        activity.userInfo.show();
    }

    @Override
    public void onStart() {
        try {
            JSONObject obj = new JSONObject();
            // If AppStatus.user is null the exception is caught here, spareText1 stays unchanged,
            // and onFinish shows a network error when it is empty.
            obj.put("account_id", AppStatus.user.getUser_id());
            obj.put("realname", activity.name);
            obj.put("bank_id", activity.selectedBankId);
            obj.put("bank_code", activity.bankCode);
            obj.put("user_tel", activity.tel);
            obj.put("user_alipay", activity.zfb);
            activity.spareText1 = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x9A, obj)), "bankAdd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.userInfo != null) {
            activity.userInfo.dismiss();
        }
        // A null or empty reply means no usable response.
        if (TextUtils.isEmpty(activity.spareText1)) {
            activity.showToast(activity.getString(R.string.net_error));
            return;
        }
        try {
            JSONObject result = new JSONObject(activity.spareText1);
            if (result.optInt("response_result", -100) != 100) {
                // Unlike the second step, this shows the server's response_error_msg when present
                // and falls back to the generic tip.
                activity.showToast(result.optString("response_error_msg", activity.getString(R.string.service_error_tip)));
                return;
            }
            // A missing id becomes -1 and is still handed on to the query step, which sends it
            // unchanged.
            activity.newBankId = result.optInt("account_bank_id", -1);
            // The dialog was dismissed above; AccountAddQueryCallback.onPrepare shows it again.
            PersonTurnOutAccountAddActivity.startQueryTask(activity);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.data_error_tip));
        }
    }
}
