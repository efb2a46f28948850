/*
 * Fetches the user's coin income summary for activity.coinType and shows it on PersonCoinActivity.
 * onPrepare shows the loading dialog, and onStart sends the user id, app version, platform tag and
 * gold_type, keeping the reply in activity.errorTip; onFinish parses the account_gold_income
 * object from it. Besides filling the text views, onFinish stores the total income, the withdraw
 * status and its message on the activity and writes the balance back into AppStatus.user. An empty
 * reply, a non-100 result and bad JSON each show a different toast.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PersonCoinCallback implements AsyncCallBackTask.Callback {
    private PersonCoinActivity activity;

    PersonCoinCallback(PersonCoinActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程完成时触发该函数,用于处理异步返回的数据
     */
    @Override
    public void onFinish() {
        if (activity.viewHelper != null) {
            activity.viewHelper.dismiss();
        }

        // errorTip holds the raw reply here; empty or null means the request gave nothing back.
        if (TextUtils.isEmpty(activity.errorTip)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject giftList = new JSONObject(activity.errorTip);
                if (giftList.optInt("response_result", -100) == 100) {

                    // getJSONObject throws if account_gold_income is missing, which ends in the
                    // data error toast. The fields inside are read with optInt, so absent ones
                    // become 0.
                    JSONObject goldObj = giftList.getJSONObject("account_gold_income");

                    int yesterday = goldObj.optInt("yes_income", 0);
                    int sevenDay = goldObj.optInt("ser_income", 0);
                    int today = goldObj.optInt("today_income", 0);
                    activity.coinHistory = goldObj.optInt("sum_income", 0);
                    int withdrawSwitch = goldObj.optInt("switch", 0);
                    // The withdraw status and its message are kept on the activity rather than
                    // shown here.
                    activity.withdrawStatus = goldObj.optInt("is_withdraw", 0);
                    activity.errorMessage = goldObj.optString("is_withdraw_msg");

                    // The take-out button is only ever made visible, never hidden, and only when
                    // coinType is 2 and the switch field is 1.
                    if (activity.coinType == 2 && withdrawSwitch == 1) {
                        activity.findViewById(R.id.btnTakeout).setVisibility(View.VISIBLE);
                    }

                    // 修改个人余额
                    int goldOrMeil = goldObj.optInt("balance", 0);
                    // coinType 1 writes the balance to the user's coin field; any other type
                    // writes it to the meili field.
                    if (activity.coinType == 1) {
                        AppStatus.user.setUser_coin(goldOrMeil);
                    } else {
                        AppStatus.user.setUser_meili(goldOrMeil);
                    }
                    // The bean and charm balances come from their own fields, whatever the
                    // coinType.
                    activity.beanGoldText.setText(goldObj.optInt("bean_balance", 0) + "");
                    activity.meiliGoldText.setText(goldObj.optInt("charm_balance", 0) + "");
                    activity.yesterdayIncome.setText(yesterday + "");
                    activity.sevenDayData.setText(sevenDay + "");
                    activity.allData.setText(activity.coinHistory + "");
                } else {
                    activity.showToast(activity.getString(R.string.service_error_tip));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.data_error_tip));
            }
        }
    }

    /**
     * 子线程完成之前触发该函数,用于函数初始化
     */
    @Override
    public void onPrepare() {

        // The dialog is created once and shown on every request, unlike the list callbacks, which
        // show it only for first pages.
        if (activity.viewHelper == null) {
            activity.viewHelper = new MessageDialog(activity);
        }
        activity.viewHelper.show();
    }

    /**
     * 子线程启动时触发该函数,一般用于处理子线程的具体内容
     */
    @Override
    public void onStart() {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("account_id", AppStatus.user.getUser_id());
            requestObj.put("app_version", CommonUtils.getVersionName(activity));
            requestObj.put("platform_tag", 0);
            // gold_type carries the same coinType that onFinish later uses to choose which user
            // field gets the balance.
            requestObj.put("gold_type", activity.coinType);

            byte[] coded = CryptoUtil.getDES3Encrypt((byte) -5, requestObj);
            RequestPayload requestPayload = new RequestPayload(coded);
            activity.errorTip = WebServiceClient.getInstance().send(requestPayload, "personCoin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
