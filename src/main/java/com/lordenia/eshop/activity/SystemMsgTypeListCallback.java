/*
 * Fetches one page of system messages of msgType for the logged-in user through
 * AsyncCallBackTask's callbacks. onStart sends account_id, type, page and pagesize to
 * newsCommentsList and stores the reply in lastId. onFinish resets the refresh header, hides the
 * messageStore dialog and passes lastId to parseMessages.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class SystemMsgTypeListCallback implements AsyncCallBackTask.Callback {
	private SystemMsgTypeListActivity activity;
	
	SystemMsgTypeListCallback(SystemMsgTypeListActivity systemMsgTypeListActivity) {
		super();
		this.activity = systemMsgTypeListActivity;
	}

	@Override
	public void onPrepare() {
		if(activity.messageStore == null) {
			activity.messageStore = new MessageDialog(activity);
		}
		// The dialog shows only for a first page that is not a pull refresh.
		if(!activity.isRefreshing && activity.pageNo == 1) {
			activity.messageStore.show();
		}
	}

	@Override
	public void onFinish() {
		activity.refreshView.resetHeader();
		if(activity.messageStore != null) activity.messageStore.dismiss();
		activity.parseMessages(activity.lastId);
	}

	@Override
	public void onStart() {
		try{
			JSONObject obj = new JSONObject();
			
			// AppStatus.user must be non-null; otherwise getUser_id throws and the catch shows the
			// network error instead.
			obj.put("account_id", AppStatus.user.getUser_id());
			obj.put("type", activity.msgType);
			obj.put("page", activity.pageNo);
			obj.put("pagesize", activity.pageSize);
			
			new StringBuilder("==newsCommentsList:").append(obj.toString());
			
			byte[] pack = CryptoUtil.getDES3Encrypt((byte) -4, obj);
			RequestPayload payload = new RequestPayload(pack);
			
			WebServiceClient client = WebServiceClient.getInstance();
			activity.lastId = client.send(payload, "newsCommentsList");
		}catch(Exception e) {
			e.printStackTrace();
			activity.showNetworkError();
		}
	}
}
