/*
 * Runs a like in the three steps of AsyncCallBackTask: onPrepare clears the last reply, onStart
 * builds the JSON and sends it through WebServiceClient, and onFinish checks the reply and updates
 * the list item. Both onStart and onFinish look the row up by adapter.selectedIndex, so that index
 * must not change between them.
 */
package com.lordenia.eshop.adapter;

import android.widget.Toast;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * 帖子点赞 from the list (I 0x4A {account_id, post_id}) for the row at selectedIndex; on success the
 * row shows the like.
 */
final class ZanCallback implements AsyncCallBackTask.Callback {

    private FindTzAdapter adapter;
    private String response;

    ZanCallback(FindTzAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepare() {
        // A send that fails in onStart then leaves null, which onFinish reports as a network error
        // instead of reusing an older reply.
        response = null;
    }

    @Override
    public void onStart() {
        try {
            JSONObject json = new JSONObject();
            // Both ids go into the JSON as strings, not numbers.
            json.put("account_id", "" + AppStatus.user.getUser_id());
            json.put("post_id", "" + adapter.chatList.get(adapter.selectedIndex).getChat_id());
            response = WebServiceClient.getInstance().send(
                    new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x4A, json)), "zanTz");
        } catch (Exception e) {
            // Any failure while building or sending leaves response null.
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (response == null) {
            CommonUtils.showToast(adapter.context.getString(R.string.net_error), Toast.LENGTH_SHORT);
            return;
        }
        try {
            // Only response_result 100 counts as success; any other code shows the service-error
            // toast and leaves the item unchanged.
            if (new JSONObject(response).getInt("response_result") != 100) {
                CommonUtils.showToast(adapter.context.getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
                return;
            }
            ChatListItem item = adapter.chatList.get(adapter.selectedIndex);
            item.setZan(true);
            // The count is raised locally instead of reloading, so 12 likes become 13, and
            // notifyDataSetChanged redraws the rows.
            item.setZanNum(item.getZanNum() + 1);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Reached when the reply is not valid JSON or has no integer response_result.
            e.printStackTrace();
            CommonUtils.showToast(adapter.context.getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
