/*
 * Marks the open chat post as collected by the signed-in user through the myCollectTz request.
 * onPrepare shows the shared detailsHelper loading dialog, onStart sends the encrypted request and
 * stores the raw reply in activity.collectResponse, and onFinish reads that field, so onStart must
 * complete before onFinish. On success it updates the collect icon, the global collectedPostMap,
 * the collected flag and the counter, and leaves a result intent for the calling screen.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class CollectChatCallback implements AsyncCallBackTask.Callback {

	private MyChatDetailsActivity activity;

	CollectChatCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Both ids are sent as strings. AppStatus.user must be set; otherwise the exception is
		// only printed and collectResponse is not assigned here.
		try {
			JSONObject json = new JSONObject();
			json.put("account_id", "" + AppStatus.user.getUser_id());
			json.put("post_ids", "" + activity.chatItem.getChat_id());

			byte[] buf = CryptoUtil.getDES3Encrypt((byte) 73, json);
			RequestPayload request = new RequestPayload(buf);
			activity.collectResponse = WebServiceClient.getInstance().send(
					request, "myCollectTz");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
		// The dialog is created once and reused by every callback of this activity that shares
		// detailsHelper.
		if (activity.detailsHelper == null) {
			activity.detailsHelper = new MessageDialog(activity);
		}
		activity.detailsHelper.show();
	}

	@Override
	public void onFinish() {
		try {
			if (activity.detailsHelper != null) {
				activity.detailsHelper.dismiss();
			}
			// A null reply is reported as a network error rather than parsed.
			if (activity.collectResponse == null) {
				activity.showToast(activity.getResources().getString(
						R.string.net_error));
				return;
			}
			JSONObject json = new JSONObject(activity.collectResponse);
			int resultCode = json.getInt("response_result");
			if (resultCode == 100) {
				activity.collectImage.setBackgroundResource(R.drawable.icon_shoucang_selected);
				int chatId = activity.chatItem.getChat_id();
				// The map holds the chat id as both key and value; the check leaves an existing
				// entry untouched.
				if(AppStatus.collectedPostMap.get(chatId) == null) {
					AppStatus.collectedPostMap.put(chatId, chatId);
				}
				activity.collected = true;
				activity.chatItem.setCollectNum(activity.chatItem.getCollectNum() + 1);
				// The shown count is clamped at 0: a stored count of -2 becomes -1 after the
				// increment and is displayed as 0.
				activity.collectNum.setText(new StringBuilder("收藏 ").append(activity.chatItem.getCollectNum() < 0 ? 0 : activity.chatItem.getCollectNum()).toString());
				// Result code 2 with type 3 and the list position lets the previous screen update
				// that row.
				Intent intent = new Intent();  
		        intent.putExtra("type", 3);  
		        intent.putExtra("position", activity.position);
		        activity.setResult(2, intent);  
			} else if(json.getInt("response_error_code") == -4503) {
				activity.collectImage.setBackgroundResource(R.drawable.icon_shoucang_selected);
				Intent intent = new Intent();  
		        intent.putExtra("type", 3);  
		        intent.putExtra("position", activity.position);
		        activity.setResult(2, intent);  
			} else {
				activity.showToast(activity.getResources().getString(
						R.string.service_error_tip));
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getResources().getString(
					R.string.data_error_tip));
		}
	}

}
