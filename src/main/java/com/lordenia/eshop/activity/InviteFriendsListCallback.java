/*
 * AsyncCallBackTask callback that loads one page of the logged-in user's invited friends and
 * merges it into the activity's users list. onStart clears activity.inviteTitle, posts account,
 * version, page and pagesize, and stores the raw reply in that field. onFinish parses the reply
 * and either appends User rows or calls showLoadError. Page 1 replaces the list while later pages
 * append, so the activity's page counter decides between refresh and load-more. The adapter is
 * created on the first successful load and only notified after that.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.InviteFriendsAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

final class InviteFriendsListCallback implements AsyncCallBackTask.Callback {
    private InviteFriendsListActivity activity;

    InviteFriendsListCallback(InviteFriendsListActivity inviteFriendsListActivity) {
        activity = inviteFriendsListActivity;
    }

    @Override
    public final void onPrepare() {
        if (activity.dialog == null) {
            activity.dialog = new MessageDialog(activity.context);
        }
        // The blocking dialog appears only when the list is empty. Refreshes and load-more over
        // existing rows rely on the refresh view instead.
        if (activity.users.size() == 0) {
            activity.dialog.show();
        }
    }

    @Override
    public final void onStart() {
        // Cleared first so that a failure before the send leaves the field empty, and onFinish
        // then reports an error instead of reusing an older reply.
        activity.inviteTitle = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Requires a logged-in user, because AppStatus.user is read without a null check.
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("version", CommonUtils.getVersionName(activity.context));
            jsonObject.put("platform_tag", 0);
            jsonObject.put("page", activity.page);
            jsonObject.put("pagesize", activity.pageSize);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) -14, jsonObject);
            RequestPayload payload = new RequestPayload(data);
            activity.inviteTitle = WebServiceClient.getInstance().send(
                    payload, "invite_friends_list");
        } catch (Exception e) {
            e.printStackTrace();
            InviteFriendsListActivity.showLoadError(activity);
        }
    }

    @Override
    public final void onFinish() {
        activity.refreshView.resetHeader();
        if (activity.dialog != null) activity.dialog.dismiss();
        if (TextUtils.isEmpty(activity.inviteTitle)) {
            InviteFriendsListActivity.showLoadError(activity);
        } else {
            try {
                JSONObject res = new JSONObject(activity.inviteTitle);
                // A missing response_result reads as 0 and counts as failure; only 100 is success.
                if (res.optInt("response_result") != 100) {
                    InviteFriendsListActivity.showLoadError(activity);
                } else {
                    activity.errorLayout.setVisibility(View.GONE);
                    activity.refreshView.setVisibility(View.VISIBLE);
                    // Page 1 drops the old rows before adding. Page 2, for example, keeps the rows
                    // already shown and appends the new ones after them.
                    if (activity.page == 1) activity.users.clear();
                    // getJSONArray throws when invitee_list is absent, and the catch below turns
                    // that into showLoadError.
                    JSONArray shares = res.getJSONArray("invitee_list");
                    for (int i = 0; i < shares.length(); i++) {
                        JSONObject data = shares.getJSONObject(i);
                        User user = new User();
                        // Missing fields fall back to id 0, an empty name and the current
                        // date-time, so a partial entry still produces a row.
                        user.setUser_id(data.optInt("id", 0));
                        user.setUser_account(data.optString("name", ""));
                        user.setCreate_time(data.optString("create_date", CommonUtils.getCurrentDateTime()));
                        activity.users.add(user);
                    }
                    if (activity.friendsAdapter == null) {
                        activity.friendsAdapter = new InviteFriendsAdapter(activity.context, activity.users);
                        activity.listView.setAdapter(activity.friendsAdapter);
                    } else {
                        activity.friendsAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                InviteFriendsListActivity.showLoadError(activity);
            }
        }
    }
}
