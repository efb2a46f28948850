/*
 * Posts the text of the comment box as a comment on the open chat post through the sendTzComment
 * request. onPrepare disables the send button and shows the shared loading dialog, and onStart
 * sends the trimmed text and stores the reply in activity.commentResponse. onFinish re-enables the
 * button, parses the reply, updates the counter and list, clears the box and leaves a result
 * intent for the caller. Server error codes choose between a ban message, a level message and a
 * generic service error.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Handler;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class SendCommentCallback implements AsyncCallBackTask.Callback {

	/**
	 * Package-visible so RefreshAfterCommentRunnable can reach the activity.
	 */
	final MyChatDetailsActivity activity;

	SendCommentCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			json.put("post_id", activity.postId);
			json.put("account_id", "" + AppStatus.user.getUser_id());
			json.put("content", activity.commentEdit.getText().toString().trim());
			json.put("to_id", 0);
			json.put("parent_id", 0);

			byte[] buf = CryptoUtil.getDES3Encrypt(
					(byte) 108, json);
			RequestPayload request = new RequestPayload(buf);
			activity.commentResponse = WebServiceClient.getInstance().send(
					request, "sendTzComment");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
		// The button stays disabled until onFinish, which prevents a second send while this one is
		// running.
		activity.sendButton.setClickable(false);
		if (activity.detailsHelper == null) {
			activity.detailsHelper = new MessageDialog(activity);
		}
		activity.detailsHelper.show();
	}

	@Override
	public void onFinish() {
		try {
			// Re-enabled before any parsing, so every exit path, including a null reply or a parse
			// error, leaves the button usable.
			activity.sendButton.setClickable(true);
			if (activity.detailsHelper != null) {
				activity.detailsHelper.dismiss();
			}
			if (activity.commentResponse == null) {
				activity.showToast(activity.getResources().getString(
						R.string.net_error));
				return;
			}
			JSONObject json = new JSONObject(activity.commentResponse);
			int resultCode = json.getInt("response_result");
			if (resultCode == 100) {
				// The comment counter is kept in chatItem's click number and goes up by one per
				// successful send.
				activity.chatItem.setClickNum(activity.chatItem.getClickNum() + 1);
				activity.commentNum.setText("评论 " + activity.chatItem.getClickNum());
				
				// 刷新列表
				String reviewDate = json.getString("review_date");
				int reviewId = json.getInt("review_id");
				// The item is built from the box text before the box is cleared below; reversing
				// the order would create an empty comment.
				CommentItem item = new CommentItem(reviewId, reviewDate, activity.commentEdit.getText().toString().trim() , 0, "");
				// 总数正好是PAGE_SIZE的倍数
				if(activity.comments.size() != 0 && activity.comments.size() % activity.pageSize == 0) {
					
				} else {
					activity.comments.add(item);
					activity.commentAdapter.notifyDataSetChanged();
				}
				
				activity.commentEdit.setHint("说点什么吧~");
				activity.commentEdit.setText("");
				new Handler().postDelayed(new RefreshAfterCommentRunnable(this), 200);
				
				// Type 5 carries the new comment count and the position so the previous screen can
				// update that row.
				Intent intent = new Intent();  
		        intent.putExtra("type", 5);  
		        intent.putExtra("position", activity.position);
		        intent.putExtra("commentNum", activity.chatItem.getClickNum());
		        activity.setResult(2, intent);
			} else {
				// A reply without response_error_code makes getInt throw, which ends in the data
				// error toast.
				int errorCode = json.getInt("response_error_code");
				if(errorCode == -5077) {
					// Code -5077 also records a user limit of 1 on the global user before the ban
					// message is shown.
					AppStatus.user.setUser_limit(1);
					activity.showToast(activity.getString(R.string.chat_detail_be_ban));
				} else if(errorCode == -5086) {
					activity.showToast(activity.getString(R.string.tz_review_level_request));
				} else {
					activity.showToast(activity.getResources().getString(
							R.string.service_error_tip));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getResources().getString(
					R.string.data_error_tip));
		}
	}

}
