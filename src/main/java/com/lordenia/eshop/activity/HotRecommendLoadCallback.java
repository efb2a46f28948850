/*
 * Loads one page of hot recommendations for a topic into HotRecommendTzActivity. onStart sends the
 * encrypted topic_id, account_id, page and pagesize request and keeps the reply in the activity's
 * text field. onPrepare shows the loading dialog while hasLoaded is false. onFinish stops the
 * refresh header, hides the dialog and hands the reply to handleResult.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class HotRecommendLoadCallback implements AsyncCallBackTask.Callback {

    /** 热门推荐页面 */
    private HotRecommendTzActivity hotRecommendTzActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          热门推荐页面
     */
    HotRecommendLoadCallback(HotRecommendTzActivity activity) {
        this.hotRecommendTzActivity = activity;
    }

    @Override
    public void onStart() {
        try {
            JSONObject object = new JSONObject();
            object.put("topic_id", hotRecommendTzActivity.topicId);
            // A visitor without a signed-in user is sent as account 0.
            object.put("account_id",
                    AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            object.put("page", hotRecommendTzActivity.pageNo);
            object.put("pagesize", hotRecommendTzActivity.pageSize);

            byte[] payloadBuf = CryptoUtil.getDES3Encrypt(
                    (byte) 99, object);
            RequestPayload payload = new RequestPayload(payloadBuf);
            hotRecommendTzActivity.text = WebServiceClient.getInstance().send(
                    payload, "hotRecoomendTz");
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing text on failure means handleResult receives null rather than a previous
            // reply.
            hotRecommendTzActivity.text = null;
        }
    }

    @Override
    public void onPrepare() {
        if (hotRecommendTzActivity.dialog == null) {
            // The dialog is built once on the activity's context and reused after that.
            hotRecommendTzActivity.dialog = new MessageDialog(hotRecommendTzActivity.context);
        }

        // The dialog is shown only when hasLoaded is false, so loads made after it is set run
        // without it.
        if (!hotRecommendTzActivity.hasLoaded) {
            hotRecommendTzActivity.dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // The refresh indicator stops on every finish, before the raw reply is handed to handleResult.
        hotRecommendTzActivity.refreshView.resetHeader();

        if (hotRecommendTzActivity.dialog != null) {
            hotRecommendTzActivity.dialog.dismiss();
        }

        hotRecommendTzActivity.handleResult(hotRecommendTzActivity.text);
    }

}
