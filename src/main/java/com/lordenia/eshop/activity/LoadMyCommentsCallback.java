/*
 * Fetches one page of the signed-in user's own comments through the myCommentList request and
 * hands the raw reply to activity.onCommentsLoaded. onStart stores the reply in
 * activity.pageToken. onFinish always resets the pull view header and dismisses the loading dialog
 * before passing that field on.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class LoadMyCommentsCallback implements AsyncCallBackTask.Callback {

	private MyCommentsListActivity activity;

	LoadMyCommentsCallback(MyCommentsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			// The id is sent as a number here. AppStatus.user must be set, and any failure while
			// building or sending calls showLoadError.
			json.put("account_id", AppStatus.user.getUser_id());
			json.put("page", activity.pageIndex);
			json.put("pagesize", activity.pageSize);

			byte[] buf = CryptoUtil.getDES3Encrypt(
					(byte) 116, json);
			RequestPayload request = new RequestPayload(buf);
			activity.pageToken = WebServiceClient.getInstance().send(request,
					"myCommentList");

		} catch (Exception e) {
			e.printStackTrace();
			activity.showLoadError();
		}
	}

	@Override
	public void onPrepare() {
		if(activity.loadingDialog == null) {
			activity.loadingDialog = new MessageDialog(activity);
		}
		// The blocking dialog appears only for a first-page load that is not a pull-to-refresh;
		// refreshes and later pages rely on the pull view instead.
		if(!activity.refreshing && activity.pageIndex == 1) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onFinish() {
		activity.pullView.resetHeader();
		if(activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.onCommentsLoaded(activity.pageToken);
	}

}
