/*
 * Fetches one page of a topic's posts for TopicDetailActivity. onPrepare creates the shared
 * MessageDialog if needed and shows it for some pages. onStart sends an encrypted request for
 * topicId, pageIndex and pageSize and stores the reply in activity.message. onFinish resets the
 * refresh header, dismisses the dialog and hands message to handleTopicResult. pageIndex is
 * advanced by TopicDetailAutoLoadCallback before each further load.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

final class TopicDetailLoadCallback implements AsyncCallBackTask.Callback {
    private TopicDetailActivity activity;//上下文

    TopicDetailLoadCallback(TopicDetailActivity act) {
        this.activity = act;
    }

    public void onStart() {
        try {
            // 话题详情
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topic_id", activity.topicId);
            // 当前页
            jsonObject.put("page", activity.pageIndex);
            // 每页条数
            jsonObject.put("pagesize", activity.pageSize);
            // account_id is 0 when nobody is logged in.
            jsonObject.put("account_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            new StringBuilder("topicDetail:").append(jsonObject.toString());
            byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 81, jsonObject);
            RequestPayload requestPayload = new RequestPayload(des3Encrypt);
            activity.message = WebServiceClient.getInstance().send(requestPayload,
                    "topicDetail");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the activity shows its network error. onFinish still runs its normal
            // steps with the current value of message.
            activity.showNetError();
        }
    }

    public void onFinish() {
        // 请求结束之后，修改header布局以及footer布局
        activity.refreshView.resetHeader();
        if (activity.dataHelper != null) {
            activity.dataHelper.dismiss();
        }
         activity.handleTopicResult(activity.message);
    }


    public void onPrepare() {

        // The dialog is created once and then reused across loads; onFinish only dismisses it.
        if (activity.dataHelper == null) {
            activity.dataHelper = new MessageDialog(activity.context);
        }
        // 刷新第一页或者load_more才出现等待提示窗
        if (activity.pageIndex == 1 && activity.latestPosts.size() == 0 || activity.pageIndex > 1) {
            activity.dataHelper.show();
        }
    }
}
