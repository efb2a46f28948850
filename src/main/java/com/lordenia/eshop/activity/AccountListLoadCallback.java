/*
 * Loads the user's bank cards into the account list screen. onPrepare shows the shared progress
 * dialog, and onStart sends the encrypted request with the user id and stores the raw reply in
 * spareText1. onFinish parses that reply into BankListItem objects, keeps them in the activity's
 * bankItems and hands them to the adapter. Network and service errors each show their own toast
 * and leave the existing list untouched.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.BankListItem;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡列表（I 0x99 {account_id} → bank_list）
 */
final class AccountListLoadCallback implements AsyncCallBackTask.Callback {
    private PersonTurnOutAccountListActivity activity;

    AccountListLoadCallback(PersonTurnOutAccountListActivity activity) {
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
            obj.put("account_id", AppStatus.user.getUser_id());
            activity.spareText1 = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x99, obj)), "bankList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.userInfo != null) {
            activity.userInfo.dismiss();
        }
        if (TextUtils.isEmpty(activity.spareText1)) {
            activity.showToast(activity.getString(R.string.net_error));
            return;
        }
        try {
            JSONObject result = new JSONObject(activity.spareText1);
            if (result.optInt("response_result", -100) != 100) {
                activity.showToast(activity.getString(R.string.service_error_tip));
                return;
            }
            // The list is cleared only after the reply passes both checks, so a failed reload
            // keeps the old cards. A missing bank_list leaves the list empty, because the null
            // check in the loop ends it at once.
            activity.bankItems.clear();
            JSONArray list = result.optJSONArray("bank_list");
            for (int i = 0; list != null && i < list.length(); i++) {
                // A malformed entry throws JSONException here, leaving bankItems with only the
                // entries parsed before it.
                activity.bankItems.add(new BankListItem(list.getJSONObject(i)));
            }
            // The adapter receives the activity's bankItems, whose positions the delete callback
            // later reads through selectedIds.
            activity.adapter.setBanks(activity.bankItems);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.data_error_tip));
        }
    }
}
