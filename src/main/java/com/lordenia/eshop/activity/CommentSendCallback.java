/*
 * Posts a reply from the comment-detail screen and, on success, adds it to the visible reply list
 * and returns that list as the activity result. The three callbacks share state only through
 * fields on CommentDetailActivity. onPrepare locks the send button and shows the wait dialog.
 * onStart builds the request from chatId, the edit text, replyUserId and the main comment id, and
 * stores the raw response in pendingReply. onFinish reads that same field, so it relies on onStart
 * having stored the response first.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * 在评论详情中回复（I 0x6C {post_id, account_id, content, to_id 被回复者, parent_id 主评论}，与帖子评论同一请求），
 * 成功后追加到回复列表，并把列表以 RESULT_OK（position、details）交回帖子详情
 */
final class CommentSendCallback implements AsyncCallBackTask.Callback {

	private CommentDetailActivity activity;

	CommentSendCallback(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			json.put("post_id", activity.chatId);
			json.put("account_id", "" + AppStatus.user.getUser_id());
			json.put("content", activity.commentEdit.getText().toString().trim());
			json.put("to_id", activity.replyUserId);
			json.put("parent_id", activity.comment.getComment_id());
			// The response text is kept on the activity for onFinish; any exception while building
			// or sending is only printed.
			activity.pendingReply = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 108, json)), "sendTzComment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
		// Disabling the button stops a second tap from sending the same reply twice while this
		// request is running.
		activity.sendButton.setClickable(false);
		// The dialog is created once and kept on the activity, so later sends reuse it.
		if (activity.messageDialog == null) {
			activity.messageDialog = new MessageDialog(activity);
		}
		activity.messageDialog.show();
	}

	@Override
	public void onFinish() {
		activity.sendButton.setClickable(true);
		if (activity.messageDialog != null) {
			activity.messageDialog.dismiss();
		}
		// A null response means no answer was received, so only the network error toast is shown
		// and the list stays unchanged.
		if (activity.pendingReply == null) {
			activity.showToast(activity.getResources().getString(R.string.net_error));
			return;
		}
		try {
			JSONObject json = new JSONObject(activity.pendingReply);
			// Only a response_result of 100 counts as success; a missing field makes getInt throw,
			// which ends in the data error toast below.
			if (json.getInt("response_result") == 100) {
				// The text is read from the edit box again here, before it is cleared below, so
				// the new row shows exactly what was sent, with the server's review_id and
				// review_date.
				CommentItem item = new CommentItem(json.getInt("review_id"), json.getString("review_date"),
						activity.commentEdit.getText().toString().trim(), activity.replyUserId, activity.replyName);
				item.setComment_userid(AppStatus.user.getUser_id());
				item.setComment_name(AppStatus.user.getUser_nick());
				item.setComment_headImage(AppStatus.user.getUser_icon());
				activity.commentList.add(item);
				activity.commentAdapter.notifyDataSetChanged();
				// Selecting the last row scrolls to the reply that was just added.
				activity.listView.setSelection(activity.listView.getCount() - 1);
				// 回复对象恢复为主评论
				activity.replyId = activity.comment.getComment_id();
				activity.replyUserId = activity.comment.getComment_userid();
				activity.replyName = activity.comment.getComment_name();
				// Clearing the text and resetting the hint to the main comment's floor, e.g.
				// position 2 gives floor 3, prepares the box for the next reply.
				activity.commentEdit.setText("");
				activity.commentEdit.setHint("评论" + (activity.position + 1) + "楼");
				// The result is only set here, not delivered; the activity stays open, and each
				// later success overwrites it with the longer list.
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("position", activity.position)
						.putExtra("details", activity.commentList));
			} else if (json.optInt("response_error_code") == -5077) {
				// Besides the toast, this sets the user's limit flag to 1 on the shared user
				// object.
				AppStatus.user.setUser_limit(1);
				activity.showToast(activity.getString(R.string.chat_detail_be_ban));
			} else {
				activity.showToast(activity.getResources().getString(R.string.service_error_tip));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getResources().getString(R.string.data_error_tip));
		}
	}
}
