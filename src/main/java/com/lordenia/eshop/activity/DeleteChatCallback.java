/*
 * Deletes the current chat post through the chatdetail_deleteTz request. onPrepare shows the
 * shared loading dialog, onStart sends the encrypted account and post ids and stores the reply in
 * activity.deleteResponse, and onFinish parses that reply. Every failure path, whether a null
 * reply, another result code or a parse error, shows the same deletion-failed toast.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class DeleteChatCallback implements AsyncCallBackTask.Callback {

	private MyChatDetailsActivity activity;

	DeleteChatCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			json.put("account_id", "" + AppStatus.user.getUser_id());
			json.put("post_id", "" + activity.postId);

			byte[] buf = CryptoUtil.getDES3Encrypt((byte) 104, json);
			RequestPayload request = new RequestPayload(buf);
			activity.deleteResponse = WebServiceClient.getInstance().send(
					request, "chatdetail_deleteTz");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
		if (activity.detailsHelper == null) {
			activity.detailsHelper = new MessageDialog(activity);
		}
		activity.detailsHelper.show();
	}

	@Override
	public void onFinish() {
		if (activity.detailsHelper != null) {
			activity.detailsHelper.dismiss();
		}
		// A null reply, which is left when the send throws, counts as a failed deletion.
		if (activity.deleteResponse == null) {
			activity.showToast("删除失败");
			return;
		}
		try {
			JSONObject json = new JSONObject(activity.deleteResponse);
			int resultCode = json.getInt("response_result");
			if (resultCode == 100) {
				activity.showToast("删除成功");
				// setResult must come before finish so the result reaches the caller. Type 1
				// carries the topic list type and position so that screen can find the deleted
				// row.
				Intent intent = new Intent();  
		        intent.putExtra("type", 1);  
		        intent.putExtra("topicTzListType", activity.topicListType);
		        intent.putExtra("position", activity.position);  
		        activity.setResult(2, intent);  
				activity.finish();
			} else {
				activity.showToast("删除失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("删除失败");
		}
	}

}
