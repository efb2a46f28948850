/*
 * Fetches one page of coin recharge records for RecordDetailActivity and shows them in its list.
 * onStart sends an encrypted request with the user id, app version, pageIndex and pageSize, and
 * stores the raw reply in activity.keyword. onFinish resets the refresh view's header and footer,
 * then parses gold_rechange_list. Page 1 replaces the current records and later pages append to
 * them. The adapter is created once and is only notified on later loads.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.recycler.CoinDetailAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CoinDetailItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class RecordDetailTask implements AsyncCallBackTask.Callback {

    private RecordDetailActivity activity;

    RecordDetailTask(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        try {
            //创建json
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", CommonUtils.getVersionName(activity));
            jsonObject.put("platform_tag",0);
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            // pageIndex is read as the activity currently holds it; this task never changes it.
            jsonObject.put("page", activity.pageIndex);
            jsonObject.put("pagesize", activity.pageSize);
            byte[] es = CryptoUtil.getDES3Encrypt((byte) -112, jsonObject);
            RequestPayload requestPayload = new RequestPayload(es);
            activity.keyword = WebServiceClient.getInstance().send(requestPayload, "");
        } catch (Exception e) {
            // Clearing the reply on failure makes onFinish report a network error instead of
            // parsing an older reply.
            activity.keyword = null;
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepare() {
        if (activity.payManager == null) {
            activity.payManager = new MessageDialog(activity);
        }
        // The loading dialog appears only for the first page; later pages load without it.
        if (activity.pageIndex == 1) {
            activity.payManager.show();
        }

    }

    @Override
    public void onFinish() {
        if (activity.payManager != null) {
            activity.payManager.dismiss();
        }
        // Both ends of the refresh view are reset on every outcome, before the reply is checked.
        activity.refreshView.resetHeader();
        activity.refreshView.resetFooter();

        if (TextUtils.isEmpty(activity.keyword)) {
            activity.showToast(activity.getResources().getString(R.string.net_error));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.keyword);
                int response_result = jsonObject.optInt("response_result", -100);
                if (response_result != 100) {
                    activity.showToast(activity.getString(R.string.service_error_tip));
                } else {
                    // When the key is missing, optString yields an empty string. Parsing that
                    // string throws JSONException, which ends in the data error toast.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("gold_rechange_list"));


                    // An empty page shows "no data" on page 1 and "no more data" on later pages,
                    // and leaves the existing records untouched.
                    if (jsonArray.length() == 0) {
                        if (activity.pageIndex == 1) {
                            activity.showToast(activity.getString(R.string.nodata_tip));
                        } else {
                            activity.showToast(activity.getString(R.string.nomoredata_tip));
                        }
                    } else {
                        // Clearing only on page 1 means a refresh replaces the list. A later page
                        // with 10 records added to 20 earlier ones leaves 30.
                        if (activity.pageIndex == 1) {
                            activity.coinDetails.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CoinDetailItem item = new CoinDetailItem(jsonArray
                                    .optJSONObject(i));
                            activity.coinDetails.add(item);
                        }
                        // The first non-empty page creates the adapter and attaches it to the
                        // list; later pages only notify it of the change.
                        if (activity.detailAdapter != null) {
                            activity.detailAdapter.notifyDataSetChanged();
                        } else {
                            activity.detailAdapter = new CoinDetailAdapter(activity,
                                    activity.coinDetails);
                            activity.listView.setAdapter(activity.detailAdapter);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.data_error_tip));
            }
        }
    }
}
