/*
 * Submits a product review and hands the raw reply to
 * ProductCommentSendActivity.handleSubmitResult, which does all the parsing. onPrepare disables
 * the submit button and shows the wait dialog that the activity stores in apiClient. onStart sends
 * account, product, order and the trimmed text. onFinish re-enables the button and passes
 * pendingComment on.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

/**
 * 提交商品评价（I 0x57 {account_id, product_id, order_id, content}），结果交给 handleSubmitResult
 */
final class CommentSubmitCallback implements AsyncCallBackTask.Callback {
	private ProductCommentSendActivity activity;

	CommentSubmitCallback(ProductCommentSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepare() {
		activity.submitButton.setClickable(false);
		if (activity.apiClient == null) {
			activity.apiClient = new MessageDialog(activity);
		}
		activity.apiClient.show();
	}

	@Override
	public void onStart() {
		// Clearing the field first means a send that throws leaves null, not the response of an
		// earlier submit.
		activity.pendingComment = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("account_id", AppStatus.user.getUser_id());
			obj.put("product_id", activity.productId);
			obj.put("order_id", activity.orderId);
			obj.put("content", activity.commentEdit.getText().toString().trim());
			activity.pendingComment = WebServiceClient.getInstance().send(
					new RequestPayload(CryptoUtil.getDES3Encrypt((byte) 0x57, obj)), "productCommentSend");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		activity.submitButton.setClickable(true);
		if (activity.apiClient != null) {
			activity.apiClient.dismiss();
		}
		// handleSubmitResult receives null when the request threw.
		activity.handleSubmitResult(activity.pendingComment);
	}
}
