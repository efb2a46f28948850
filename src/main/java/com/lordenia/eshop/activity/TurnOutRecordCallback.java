/*
 * Loads one page of withdrawal records for PersonTurnOutDetailsActivity, using the activity's
 * pageIndex and pageSize. onPrepare shows a wait dialog only for a first load into an empty list.
 * onStart sends the encrypted request and leaves the reply text in spareText. onFinish resets the
 * refresh header and footer, then either reports a failure or merges the parsed records into the
 * activity's shared records list.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.recycler.TurnoutRecordAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.TurnoutRecordItem;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录一页（I 0x98 {account_id, page, pagesize} → turnout_list），第1页替换列表，后续页追加
 */
final class TurnOutRecordCallback implements AsyncCallBackTask.Callback {
    private PersonTurnOutDetailsActivity activity;

    TurnOutRecordCallback(PersonTurnOutDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        if (activity.userInfo == null) {
            activity.userInfo = new MessageDialog(activity);
        }
        // Loading a later page, or refreshing a list that already has rows, shows no dialog.
        if (activity.pageIndex == 1 && activity.records.size() == 0) {
            activity.userInfo.show();
        }
    }

    @Override
    public void onStart() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("account_id", AppStatus.user.getUser_id());
            obj.put("page", activity.pageIndex);
            obj.put("pagesize", activity.pageSize);
            activity.spareText = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x98, obj)), "turnoutList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (activity.userInfo != null) {
            activity.userInfo.dismiss();
        }
        // Header and footer are reset on every outcome, before any early return, so neither stays
        // in its loading state.
        activity.refreshView.resetHeader();
        activity.refreshView.resetFooter();
        // A null or empty reply and a non-100 result both call showLoadFailure with true. A
        // missing or empty turnout_list calls it with false instead.
        if (TextUtils.isEmpty(activity.spareText)) {
            PersonTurnOutDetailsActivity.showLoadFailure(activity, true);
            return;
        }
        try {
            JSONObject result = new JSONObject(activity.spareText);
            // optInt with a default of -100 makes a missing response_result count as a failure
            // instead of throwing.
            if (result.optInt("response_result", -100) != 100) {
                PersonTurnOutDetailsActivity.showLoadFailure(activity, true);
                return;
            }
            JSONArray list = result.optJSONArray("turnout_list");
            if (list == null || list.length() == 0) {
                PersonTurnOutDetailsActivity.showLoadFailure(activity, false);
                return;
            }
            // Page 1 replaces the list and later pages append. Because clearing happens only after
            // a non-empty reply, a refresh that returns nothing keeps the old rows.
            if (activity.pageIndex == 1) {
                activity.records.clear();
            }
            for (int i = 0; i < list.length(); i++) {
                activity.records.add(new TurnoutRecordItem(list.getJSONObject(i)));
            }
            // The adapter is created and bound on the first data. After that, the same records
            // list is changed in place and the adapter is notified.
            if (activity.recordAdapter == null) {
                activity.recordAdapter = new TurnoutRecordAdapter(activity, activity.records);
                activity.listView.setAdapter(activity.recordAdapter);
            } else {
                activity.recordAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PersonTurnOutDetailsActivity.showLoadFailure(activity, true);
        }
    }
}
