/*
 * Loads one page of the accounts the current user follows and fills PersonAttenUserActivity's list
 * with it. onPrepare shows a loading dialog, onStart builds a request from page, pagesize and the
 * user id, encrypts it and stores the server's reply string in activity.listResponse, and onFinish
 * parses that string. All state is shared on the activity (page, pageSize, items, adapter and the
 * reply field), so onFinish depends on onStart having written listResponse first. A result code of
 * 100 means success. A different code, an empty reply or a parse failure ends in showLoadError.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.PersonAttentionAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class AttenUserListCallback implements AsyncCallBackTask.Callback {
    private PersonAttenUserActivity activity;

    AttenUserListCallback(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程完成时触发该函数,用于处理异步返回的数据
     */
    @Override
    public void onFinish() {
        // The pull-down header is reset before anything else, so the refresh indicator stops even
        // when the reply turns out empty or bad.
        activity.refreshView.resetHeader();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (TextUtils.isEmpty(activity.listResponse)) {
            PersonAttenUserActivity.showLoadError(activity);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.listResponse);
                // getInt and getJSONArray throw when their key is missing. The catch below turns
                // that into the load error rather than an empty list.
                if (jsonObject.getInt("response_result") == 100) {
                    // Page 1 means a fresh load or a refresh, so the old rows are cleared and the
                    // adapter is told at once, before the new rows are appended.
                    if (activity.page == 1) {
                        if (activity.items.size() > 0) {
                            activity.items.clear();
                            if (activity.adapter != null) {
                                activity.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("account_list");

                    // 如果不是第一次加载且个数为0,则说明已经无数据可加载,弹出提示
                    if ((activity.page > 1) && (jsonArray.length() == 0)) {
                        activity.showToast(activity.getString(R.string.nomoredata_tip));
                    } else {
                        // Each element becomes a PersonAttrItem appended after the rows already
                        // held. With page 2 and pageSize 10, items grows from 10 to at most 20.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            PersonAttrItem attrItem = new PersonAttrItem(item);
                            activity.items.add(attrItem);
                        }

                        // Only a first page with an empty account_list can reach this with no
                        // rows, because an empty later page took the tip branch above.
                        if (activity.items.size() == 0) {
                            activity.noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            activity.noDataLayout.setVisibility(View.GONE);
                            if (activity.adapter != null) {
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                // The adapter is built once, on the first non-empty result, with 1
                                // and the activity's handler. After that it is reused through
                                // notifyDataSetChanged.
                                activity.adapter = new PersonAttentionAdapter(
                                        activity.context, activity.items, 1,
                                        activity.handler);
                                activity.listView.setAdapter(activity.adapter);
                            }
                        }
                    }
                } else {
                    PersonAttenUserActivity.showLoadError(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PersonAttenUserActivity.showLoadError(activity);
            }
        }

    }

    /**
     * 子线程完成之前触发该函数,用于函数初始化
     */
    @Override
    public void onPrepare() {
        // The dialog appears only for a first load into an empty list, so paging and refreshes
        // over existing rows run without it.
        if (activity.page == 1) {
            if (activity.items.size() == 0) {
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = new MessageDialog(activity.context);
                }
                activity.loadingDialog.show();
            }
        }
    }

    /**
     * 子线程启动时触发该函数,一般用于处理子线程的具体内容
     */
    @Override
    public void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", activity.page);
            jsonObject.put("pagesize", activity.pageSize);
            // Concatenating with an empty string sends the user id as a JSON string, unlike the
            // numeric page fields.
            jsonObject.put("account_id", AppStatus.user.getUser_id() + "");
            byte[] coded = CryptoUtil.getDES3Encrypt((byte) 93, jsonObject);
            RequestPayload requestPayload = new RequestPayload(coded);
            // The reply is kept on the activity rather than returned, because onFinish reads it
            // from there.
            activity.listResponse = WebServiceClient.getInstance().send(requestPayload, "attenUserList");
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field makes onFinish take the empty-reply branch instead of parsing a
            // reply from an earlier call.
            activity.listResponse = null;
            PersonAttenUserActivity.showLoadError(activity);
        }
    }
}
