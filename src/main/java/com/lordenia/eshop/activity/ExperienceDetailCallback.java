/*
 * Loads one page of balance records for the current user into the activity's incomeItems, for one
 * of two record kinds chosen by activity.mode. onPrepare shows the loading dialog only on page 1.
 * onStart sends the user id, page, pagesize, app version and platform tag, encrypted with a
 * different leading byte per mode, and stores the reply in activity.errorMessage; onFinish parses
 * it. Mode 0 reads record_list and any other mode reads account_gold_change_list, and mode is also
 * handed to each InComeItem. An empty reply, a non-100 code and bad JSON each get their own toast.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.CoinRecordAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.InComeItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExperienceDetailCallback implements AsyncCallBackTask.Callback {
    private PersonExperienceDetailActivity activity;

    ExperienceDetailCallback(PersonExperienceDetailActivity activity) {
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
        // Both the header and the footer are reset, so whichever indicator started this load stops
        // whatever the reply is.
        activity.refreshView.resetHeader();
        activity.refreshView.resetFooter();

        // errorMessage holds the raw reply here; empty or null means onStart got nothing back or
        // failed.
        if (TextUtils.isEmpty(activity.errorMessage)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject returnData = new JSONObject(activity.errorMessage);
                if (returnData.optInt("response_result", -100) == 100) {
                    JSONArray itemArray;
                    if (activity.mode == 0) {
                        // The array arrives as a string value and is parsed a second time here, so
                        // a malformed value raises JSONException and shows the data error toast.
                        itemArray = new JSONArray(returnData.optString("record_list"));
                    } else {
                        itemArray = new JSONArray(returnData.optString("account_gold_change_list"));
                    }

                    // An empty page leaves the existing rows untouched. On page 1 it reports no
                    // data; on later pages it reports that there is no more data.
                    if (itemArray.length() == 0) {
                        if (activity.page == 1) {
                            activity.showToast("没有获取到数据.");
                        } else {
                            activity.showToast(activity.getString(R.string.nomoredata_tip));
                        }
                    } else {
                        // 如果是第一页则清空所有
                        if (activity.page == 1) {
                            // Clearing only after data has arrived keeps the old rows visible when
                            // a refresh returns nothing.
                            activity.incomeItems.clear();
                        }

                        for (int i = 0; i < itemArray.length(); i++) {
                            // Each element is wrapped with the current mode. optJSONObject gives
                            // null for a non-object element, and that null goes to the constructor
                            // as it is.
                            InComeItem incomeItem = new InComeItem(itemArray.optJSONObject(i), activity.mode);
                            activity.incomeItems.add(incomeItem);
                        }

                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            activity.adapter = new CoinRecordAdapter(activity, activity.incomeItems, 1);
                            activity.listView.setAdapter(activity.adapter);
                        }
                    }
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
        if (activity.viewHelper == null) {
            activity.viewHelper = new MessageDialog(activity);
        }

        // Only the first page shows the dialog, so later pages load without it.
        if (activity.page == 1) {
            activity.viewHelper.show();
        }
    }

    /**
     * 子线程启动时触发该函数,一般用于处理子线程的具体内容
     */
    @Override
    public void onStart() {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("account_id", AppStatus.user.getUser_id());
            requestObj.put("page", activity.page);
            requestObj.put("pagesize", activity.pageSize);
            requestObj.put("app_version", CommonUtils.getVersionName(activity));
            requestObj.put("platform_tag", 0);

            byte[] coded;
            // The two modes differ only in the leading byte given to the encryption; both go to
            // the same BALANCE_LIST name.
            if (activity.mode == 0) {
                coded = CryptoUtil.getDES3Encrypt((byte) 110, requestObj);
            } else {
                coded = CryptoUtil.getDES3Encrypt((byte) -6, requestObj);
            }
            RequestPayload requestPayload = new RequestPayload(coded);
            activity.errorMessage = WebServiceClient.getInstance().send(requestPayload, "BALANCE_LIST");
        } catch (Exception e) {
            // Nulling the reply makes onFinish show the network error toast instead of parsing an
            // older reply.
            activity.errorMessage = null;
            e.printStackTrace();
        }
    }
}
