/*
 * Loads one page of topics for SelectTopicActivity. onPrepare shows the topicPicker dialog for
 * page 1 only. onStart sends product_id (when it is set), page and pagesize to the selectTopic
 * service and keeps the reply in topicKeyword. onFinish hides the dialog and passes that reply to
 * parseTopicResult.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class SelectTopicCallback implements AsyncCallBackTask.Callback {
	private SelectTopicActivity activity;
	
	SelectTopicCallback(SelectTopicActivity selectTopicActivity) {
		super();
		this.activity = selectTopicActivity;
	}

	@Override
	public void onPrepare() {
		if(activity.topicPicker == null) activity.topicPicker = new MessageDialog(activity);
		if(activity.pageIndex == 1) {
			activity.topicPicker.show();
		}
	}

	@Override
	public void onFinish() {
		if(activity.topicPicker != null) activity.topicPicker.dismiss();
		// Parsing always runs, with whatever reply topicKeyword holds after onStart.
		activity.parseTopicResult(activity.topicKeyword);
	}

	@Override
	public void onStart() {
		try {
			JSONObject obj = new JSONObject();
			// A productId of 0 leaves product_id out of the request.
			if(activity.productId != 0) obj.put("product_id", activity.productId);
			
			obj.put("page", activity.pageIndex);
			obj.put("pagesize", activity.pageSize);
			
			byte[] pack = CryptoUtil.getDES3Encrypt((byte) 106, obj);
			RequestPayload payload = new RequestPayload(pack);
			
			WebServiceClient client = WebServiceClient.getInstance();
			activity.topicKeyword = client.send(payload, "selectTopic");
		} catch (Exception e) {
			e.printStackTrace();
			// topicKeyword is not reset here, so after a failure onFinish parses whatever value it
			// held before.
			activity.showLoadError();
		}
	}
}
