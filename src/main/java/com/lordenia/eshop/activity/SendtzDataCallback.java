/*
 * Loads one page of the user's myDynamic list for MySendtzListActivity through the
 * AsyncCallBackTask callbacks. onPrepare shows the loading dialog only for a page 1 load that is
 * not a refresh. onStart sends the account id, page, page size and is_contains_anno 1 to the
 * myDynamic service and stores the reply in activity.keyword. onFinish resets the refresh header,
 * hides the dialog and hands that reply to handleListResponse.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class SendtzDataCallback implements AsyncCallBackTask.Callback {

    private MySendtzListActivity activity;

    SendtzDataCallback(MySendtzListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.refreshView.resetHeader();

        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }

        // The response string stored in keyword by onStart is what gets parsed here.
        MySendtzListActivity.handleListResponse(activity, activity.keyword);
    }

    @Override
    public final void onPrepare() {
        if (activity.dialog == null) {
            activity.dialog = new MessageDialog(activity);
        }
        if (!activity.refreshing
                && activity.page == 1) {
            activity.dialog.show();
        }
    }

    @Override
    public final void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id", AppStatus.user.getUser_id());
            jsonObject.put("page", activity.page);
            jsonObject.put("pagesize", activity.pageSize);
            jsonObject.put("is_contains_anno", 1);

            byte[] payload =
                    CryptoUtil.getDES3Encrypt((byte) 117, jsonObject);
            RequestPayload requestPayload = new RequestPayload(payload);
            activity.keyword = WebServiceClient.getInstance().send(requestPayload, "myDynamic");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request switches the screen to its empty or error state.
            activity.showEmptyOrError();
        }
    }
}
