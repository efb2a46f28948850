/*
 * Loads one page of comments for post chatId in sortOrder. onPrepare may show the accountSession
 * dialog. onStart posts the request to reviewList and keeps the reply in pendingText. onFinish
 * resets the pull header, hides the dialog and passes pendingText to parseCommentList.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class TzCommentListCallback implements AsyncCallBackTask.Callback {
	private TZCommentListActivity activity;
	
	TzCommentListCallback(TZCommentListActivity zCommentListActivity) {
		super();
		this.activity = zCommentListActivity;
	}

	@Override
	public void onPrepare() {
		if(activity.accountSession == null) {
			activity.accountSession = new MessageDialog(this.activity.context);
		}
		// The dialog shows for an empty first page and for every later page; refreshing a page 1
		// that already has comments shows none.
		if(activity.page == 1 && activity.comments.size() == 0
				 || activity.page > 1) {
			activity.accountSession.show();
		}
	}

	@Override
	public void onFinish() {
		activity.pullRefreshView.resetHeader();
		
		if(activity.accountSession != null) {
			activity.accountSession.dismiss();
		}
		TZCommentListActivity.parseCommentList(activity, activity.pendingText);
	}

	@Override
	public void onStart() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("post_id", activity.chatId);
			obj.put("order", activity.sortOrder);
			obj.put("page", activity.page);
			obj.put("pagesize", activity.pageSize);
			
			byte[] pack = CryptoUtil.getDES3Encrypt((byte) 85, obj);
			RequestPayload payload = new RequestPayload(pack);
			
			WebServiceClient client = WebServiceClient.getInstance();
			activity.pendingText = client.send(payload, "reviewList");
		} catch (Exception e ) {
			e.printStackTrace();
			// On failure errorLayout is shown, but pendingText keeps its earlier value, which
			// onFinish still parses.
			activity.errorLayout.setVisibility(View.VISIBLE);
		}
	}
}
