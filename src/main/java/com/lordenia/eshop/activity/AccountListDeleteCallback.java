/*
 * Runs a bank-card delete request in three steps driven by AsyncCallBackTask. onPrepare shows the
 * activity's shared progress dialog, onStart builds and sends the encrypted request, and onFinish
 * reads the reply. The reply string passes between the steps through the activity's spareText2
 * field, so onStart must run before onFinish reads it. On success the list selection is cleared,
 * RESULT_OK is set and the card list is reloaded.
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
 * 删除选中的银行卡（I 0x9B {account_id, account_bank_ids 逗号分隔}），成功后清除选择并重新加载列表。
 * selectedIds 存的是列表中的位置，发送前换成对应的 account_bank_id。
 */
final class AccountListDeleteCallback implements AsyncCallBackTask.Callback {
    private PersonTurnOutAccountListActivity activity;

    AccountListDeleteCallback(PersonTurnOutAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        // The dialog is created on first use and kept on the activity, so later requests reuse the
        // same instance.
        if (activity.userInfo == null) {
            activity.userInfo = new MessageDialog(activity);
        }
        activity.userInfo.show();
    }

    @Override
    public void onStart() {
        try {
            StringBuilder ids = new StringBuilder();
            // Each selected entry is a list position that indexes bankItems, and the ids are
            // joined with commas. For example, positions 0 and 2 holding ids 7 and 9 give "7,9".
            for (int i = 0; i < activity.selectedIds.size(); i++) {
                if (i > 0) ids.append(",");
                ids.append(activity.bankItems.get(activity.selectedIds.get(i)).getAccount_bank_id());
            }
            JSONObject obj = new JSONObject();
            obj.put("account_id", AppStatus.user.getUser_id());
            obj.put("account_bank_ids", ids.toString());
            activity.spareText2 = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x9B, obj)), "bankDel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.userInfo != null) {
            activity.userInfo.dismiss();
        }
        // An empty or null reply is reported as a network error without any parsing.
        if (TextUtils.isEmpty(activity.spareText2)) {
            activity.showToast(activity.getString(R.string.net_error));
            return;
        }
        try {
            JSONObject result = new JSONObject(activity.spareText2);
            // A missing response_result defaults to -100, so only an explicit 100 counts as
            // success.
            if (result.optInt("response_result", -100) != 100) {
                activity.showToast(activity.getString(R.string.service_error_tip));
                return;
            }
            activity.showToast("删除成功");
            // Selection is cleared before the reload because the stored positions refer to the old
            // list, which the reload replaces.
            activity.adapter.clearSelection();
            activity.setResult(Activity.RESULT_OK);
            activity.loadBankList();
        } catch (JSONException e) {
            // Malformed JSON in the reply is reported as a data error.
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.data_error_tip));
        }
    }
}
