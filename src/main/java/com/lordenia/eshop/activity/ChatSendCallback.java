/*
 * Runs the send-post request for ChatSendActivity in three steps. onPrepare locks the title's
 * right button and shows a progress dialog. onStart packs the picked images and the form fields
 * into an encrypted JSON request and keeps the reply in the activity's sendTag. onFinish unlocks
 * the button, hides the dialog and passes that reply to handleSendResult. The activity's fields
 * are the only state the steps share, so onFinish relies on onStart having stored sendTag.
 */
package com.lordenia.eshop.activity;

import android.util.Base64;

import com.lordenia.eshop.util.BitmapBytesUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class ChatSendCallback implements AsyncCallBackTask.Callback {
	private ChatSendActivity chatSendActivity;
	ChatSendCallback(ChatSendActivity chatSendActivity) {
		this.chatSendActivity = chatSendActivity;
	}

	@Override
	public void onFinish() {
		// The button was disabled in onPrepare, so a second tap cannot start another send while
		// this one runs.
		chatSendActivity.titleRightButton.setClickable(true);
		if (chatSendActivity.topicPickerView != null)
			chatSendActivity.topicPickerView.dismiss();
		chatSendActivity.handleSendResult(chatSendActivity.sendTag);
	}

	@Override
	public void onPrepare() {
		chatSendActivity.titleRightButton.setClickable(false);
		// The dialog is created once and reused on later sends.
		if (chatSendActivity.topicPickerView == null) {
			chatSendActivity.topicPickerView = new MessageDialog(chatSendActivity);
		}
		chatSendActivity.topicPickerView.show();
	}

	@Override
	public void onStart() {
		try {
			// Comma-separated Base64 of every picked image, skipping the placeholder item
			String uploadBuffer = "";
			for (int i = 0; i < chatSendActivity.uploadImages.size(); i++) {
				// An item is encoded only if it has a non-empty URI and is not the list's
				// last-item marker; each such image is compressed, turned into bytes and
				// Base64-encoded.
				if(!chatSendActivity.uploadImages.get(i).getUri().equals("") && !chatSendActivity.uploadImages.get(i).isLastItem()){
					byte[] b = BitmapBytesUtil.toBytes(CryptoUtil.compressImageFromPath(chatSendActivity.uploadImages.get(i).getUri()));
					uploadBuffer = uploadBuffer + ","+Base64.encodeToString(b, Base64.DEFAULT);
				}
			}
			if (uploadBuffer.length() > 0) {
				// Each entry was prefixed with a comma, so dropping the first character turns
				// ",A,B" into "A,B"; with no images the string stays empty.
				uploadBuffer = uploadBuffer.substring(1, uploadBuffer.length());
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("account_id",AppStatus.user.getUser_id());
			jsonObject.put("post_content",chatSendActivity.contentInput.getText().toString().trim());
			jsonObject.put("post_title", "");
			jsonObject.put("topicIds", chatSendActivity.topicId);
			// anonymousState 0 is sent as is_anon 1, and any other value as 0.
			jsonObject.put("is_anon", chatSendActivity.anonymousState == 0 ? 1 : 0);
			// With no linked product, both product_id and order_detail_id are sent as 0.
			jsonObject.put("product_id", chatSendActivity.product == null ? 0 : chatSendActivity.product.getPid());
			jsonObject.put("post_images", uploadBuffer);
			jsonObject.put("order_detail_id", chatSendActivity.product == null ? 0 : chatSendActivity.product.getOrder_detail_id());
			
			new StringBuilder("sendChat:").append(jsonObject.toString());

			byte[] body = CryptoUtil.getDES3Encrypt((byte) 0x40, jsonObject);
			RequestPayload payload = new RequestPayload(body);
			chatSendActivity.sendTag = WebServiceClient.getInstance().send(payload,"sendChat");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
