/*
 * Loads one page of the current user's fans into PersonFansActivity's list. onPrepare shows a
 * loading dialog for a first load into an empty list. onStart sends page, pagesize and the user id
 * as an encrypted request and keeps the reply in activity.errorMessage, and onFinish parses it
 * into PersonAttrItem rows. Page 1 replaces the list, later pages append, and an empty later page
 * only shows a no-more-data tip. A non-100 result, an empty reply or any parsing exception shows
 * the network error view through showNetError.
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

final class FansListCallback implements AsyncCallBackTask.Callback {
    private PersonFansActivity activity;

    FansListCallback(PersonFansActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程完成时触发该函数,用于处理异步返回的数据
     */
    @Override
    public void onFinish() {
        // The header is reset first, so the pull-down indicator stops on every outcome.
        activity.refreshView.resetHeader();
        if (activity.viewHelper != null) {
            activity.viewHelper.dismiss();
        }

        if (TextUtils.isEmpty(activity.errorMessage)) {
            PersonFansActivity.showNetError(activity);
        } else {
            try {
                JSONObject accountJson = new JSONObject(activity.errorMessage);
                if (accountJson.getInt("response_result") == 100) {
                    // Page 1 clears the old rows before the new ones are appended.
                    if (activity.page == 1) {
                        if (activity.items.size() > 0) {
                            activity.items.clear();
                        }
                    }
                    // getJSONArray throws when account_list is missing, and the catch turns that
                    // into the network error view.
                    JSONArray jsonArray = accountJson.getJSONArray("account_list");

                    // 如果不是第一次加载且个数为0,则说明已经无数据可加载,弹出提示
                    if ((activity.page > 1) && (jsonArray.length() == 0)) {
                        activity.showToast(activity.getString(R.string.nomoredata_tip));
                    } else {
                        // New rows are appended after the existing ones. With pageSize 20, a
                        // second full page grows items from 20 to 40.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            PersonAttrItem attrItem = new PersonAttrItem(item);
                            activity.items.add(attrItem);
                        }

                        // Only a first page that brought nothing leaves items empty here, because
                        // an empty later page was handled above.
                        if (activity.items.size() == 0) {
                            activity.noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            activity.noDataLayout.setVisibility(View.GONE);
                            if (activity.adapter != null) {
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                // The adapter is built once, with 2 and no handler, and is reused
                                // after that.
                                activity.adapter = new PersonAttentionAdapter(activity, activity.items, 2, null);
                                activity.listView.setAdapter(activity.adapter);
                            }
                        }
                    }
                } else {
                    PersonFansActivity.showNetError(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PersonFansActivity.showNetError(activity);
            }
        }
    }

    /**
     * 子线程完成之前触发该函数,用于函数初始化
     */
    @Override
    public void onPrepare() {
        // The dialog shows only when page 1 loads into an empty list, so refreshes over existing
        // rows skip it.
        if (activity.page == 1) {
            if (activity.items.size() == 0) {
                if (activity.viewHelper == null) {
                    activity.viewHelper = new MessageDialog(activity);
                }
                activity.viewHelper.show();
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
            // The user id is turned into a string before it is put in the JSON.
            jsonObject.put("account_id", AppStatus.user.getUser_id()+"");
            byte[] coded = CryptoUtil.getDES3Encrypt((byte) 94, jsonObject);
            RequestPayload requestPayload = new RequestPayload(coded);
            // The reply is stored on the activity for onFinish to read.
            activity.errorMessage = WebServiceClient.getInstance().send(requestPayload, "fans");
        } catch (Exception e) {
            e.printStackTrace();
            PersonFansActivity.showNetError(activity);
        }
    }
}
