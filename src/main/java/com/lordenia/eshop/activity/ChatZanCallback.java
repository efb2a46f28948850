/*
 * Likes the current post from the post details screen. onStart sends the user and post ids and
 * keeps the reply in this object's response field. On success onFinish updates the local item
 * without reloading: it sets the like flag, adds one to the count and puts the current user first
 * among the likers. It then refreshes the icon, both count labels and the liker row through
 * showZanUsers.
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
 * 帖子点赞（I 0x4A {account_id, post_id}）。成功后加入点赞用户，并以结果码 2、type 2 通知列表页
 */
final class ChatZanCallback implements AsyncCallBackTask.Callback {

	private MyChatDetailsActivity activity;
	private String response;

	ChatZanCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			json.put("account_id", "" + AppStatus.user.getUser_id());
			json.put("post_id", "" + activity.chatItem.getChat_id());
			response = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x4A, json)), "zanTz");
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
		// Only a null reply counts as a network error. An empty reply fails parsing and is
		// reported as a data error.
		if (response == null) {
			activity.showToast(activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// getInt throws on a missing response_result, so that case also ends as a data error.
			if (json.getInt("response_result") != 100) {
				activity.showToast(activity.getResources().getString(R.string.service_error_tip));
				return;
			}
			activity.chatItem.setZan(true);
			activity.chatItem.setZanNum(activity.chatItem.getZanNum() + 1);
			activity.chatItem.getZanUsers().add(0, AppStatus.user);
			activity.zanImage.setImageResource(R.drawable.icon_zan_selected);
			activity.zanNum.setText("赞 " + activity.chatItem.getZanNum());
			activity.zanUserNum.setText("" + activity.chatItem.getZanNum());
			activity.showZanUsers();
			// The result carries type 2, the like state, the topic list type and the position, so
			// the list page can update that single row.
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			intent.putExtra("isZan", true);
			intent.putExtra("topicTzListType", activity.topicListType);
			intent.putExtra("position", activity.position);
			activity.setResult(2, intent);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getResources().getString(R.string.data_error_tip));
		}
	}
}
