/*
 * Loads one page of replies to a main comment into CommentDetailActivity's list. onPrepare shows
 * the activity's loading dialog. onStart sends the page, the page size and the comment id,
 * encrypted, to the "initComment" service and stores the raw reply in the activity's replyNote.
 * onFinish then closes the dialog, parses replyNote and updates commentList and its adapter. All
 * state lives in the activity, so onFinish relies on onStart having set replyNote, and the
 * activity's pageNumber decides whether the list is replaced or extended.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看主评论详情的异步任务的回调
 */
final class CommentDetailCallback implements AsyncCallBackTask.Callback {
    /**
     * Activity whose dialog, paging fields, reply text, list and adapter this callback reads and
     * changes; it is set once by the constructor.
     */
    private CommentDetailActivity activity;

    CommentDetailCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        try {
            if (activity.messageDialog != null)
                activity.messageDialog.dismiss();
            // replyNote stays null when onStart's request threw, so an empty reply is reported as
            // a network error instead of being parsed.
            if (TextUtils.isEmpty(activity.replyNote)) {
                activity.showToast(activity.getResources().getString(R.string.net_error));
            } else {
                JSONObject local = new JSONObject(activity.replyNote);
                int responseResult = local.getInt("response_result");
                // Only result code 100 counts as success; any other code shows the service error
                // tip and leaves the list as it was.
                if (responseResult == 100) {
                    JSONArray commentArray = local.getJSONObject("post_review_detail").getJSONArray("children");
                    // An empty first page clears old entries so the list shows nothing, while an
                    // empty later page only shows the no-more-data tip and keeps what is already
                    // loaded.
                    if ((activity.pageNumber == 1) && (commentArray.length() == 0)) {
                        activity.commentList.clear();
                        activity.commentAdapter.notifyDataSetChanged();
                        return;
                    }
                    if ((activity.pageNumber > 1) && (commentArray.length() == 0)) {
                        activity.showToast(activity.getResources().getString(R.string.nomoredata_tip));
                        return;
                    }
                    // Page 1 replaces the list and later pages append to it. For example, with 20
                    // items loaded and 20 new ones, size is 20 and the list scrolls to position
                    // 21, just past the old end.
                    if (activity.pageNumber == 1)
                        activity.commentList.clear();
                    int size = activity.commentList.size();
                    for (int i = 0; i < commentArray.length(); i++) {
                        CommentItem commentItem = new CommentItem(commentArray.getJSONObject(i));
                        activity.commentList.add(commentItem);
                    }
                    activity.commentAdapter.notifyDataSetChanged();
                    if (size > 0)
                        activity.listView.smoothScrollToPosition(size + 1);
                } else {
                    activity.showToast(activity.getResources().getString(R.string.service_error_tip));
                }
            }
        } catch (Exception e) {
            // A malformed reply or a missing key, including one hit while building a CommentItem,
            // ends up here and shows the data error tip.
            e.printStackTrace();
            activity.showToast(activity.getResources().getString(R.string.data_error_tip));
        }
    }

    @Override
    public final void onPrepare() {
        // The dialog is created on first use and then reused, so onFinish dismisses the same
        // instance that was shown.
        if (activity.messageDialog == null)
            activity.messageDialog = new MessageDialog(activity);
        activity.messageDialog.show();
    }

    @Override
    public final void onStart() {
        // Cleared first so that a failed request leaves null, which onFinish treats as a network
        // error.
        activity.replyNote = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", activity.pageNumber);
            jsonObject.put("pagesize", activity.pageSize);
            jsonObject.put("post_review_id", activity.comment.getComment_id());
            // The request parameters are encrypted with CryptoUtil's DES3 routine, and the
            // resulting bytes are what gets sent.
            byte[] requestData = CryptoUtil.getDES3Encrypt((byte) -22, jsonObject);
            RequestPayload requestPayload = new RequestPayload(requestData);
            WebServiceClient.getInstance();
            activity.replyNote = WebServiceClient.send(requestPayload, "initComment");
        } catch (Exception e) {
            // The exception is only logged; replyNote keeps the null set above.
            e.printStackTrace();
        }
    }
}
