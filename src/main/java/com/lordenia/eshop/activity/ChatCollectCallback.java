/*
 * Removes the current post from the user's favourites on the post details screen. Unlike the
 * account-list callbacks, it keeps the reply in its own response field between onStart and
 * onFinish. On success it resets the favourite icon, drops the post from
 * AppStatus.collectedPostMap and lowers the favourite count. It then sets result code 2 with type
 * 3 so the list page can update that position.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * 取消收藏帖子（I 0x4B {account_id, post_ids}），用于已收藏时再次点击收藏按钮；收藏本身见 CollectChatCallback
 */
final class ChatCollectCallback implements AsyncCallBackTask.Callback {

	private MyChatDetailsActivity activity;
	private String response;

	ChatCollectCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			// Both ids are sent as strings by prefixing them with an empty string.
			json.put("account_id", "" + AppStatus.user.getUser_id());
			json.put("post_ids", "" + activity.chatItem.getChat_id());
			response = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x4B, json)), "cancelCollectTz");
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
		// Only a null reply counts as a network error. An empty reply fails JSON parsing and is
		// reported as a data error instead.
		if (response == null) {
			activity.showToast(activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// getInt throws when response_result is missing, so that case reaches the catch as a
			// data error rather than a service error.
			if (json.getInt("response_result") != 100) {
				activity.showToast(activity.getResources().getString(R.string.service_error_tip));
				return;
			}
			activity.collectImage.setBackgroundResource(R.drawable.icon_shoucang);
			AppStatus.collectedPostMap.remove(activity.chatItem.getChat_id());
			activity.collected = false;
			activity.chatItem.setCollectNum(activity.chatItem.getCollectNum() - 1);
			// The shown count is clamped at 0. For example, a count of 0 becomes -1 in the item
			// but is displayed as 0.
			activity.collectNum.setText("收藏 " + (activity.chatItem.getCollectNum() < 0 ? 0 : activity.chatItem.getCollectNum()));
			Intent intent = new Intent();
			intent.putExtra("type", 3);
			intent.putExtra("position", activity.position);
			activity.setResult(2, intent);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getResources().getString(R.string.data_error_tip));
		}
	}
}
