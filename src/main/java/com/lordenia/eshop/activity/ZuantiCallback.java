/*
 * Loads one page of special-subject entries into ZuantiActivity's list. onPrepare shows the
 * loading dialog for a first page into an empty list or for any later page. onStart sends page and
 * pageSize and keeps the reply in responseBody. onFinish hides the dialog, resets refreshView's
 * header, and then either reports a load result or adds the entries and refreshes the list. Page 1
 * replaces the list and later pages are appended to it.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.adapter.ZuantiAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ZuantiItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ZuantiCallback implements AsyncCallBackTask.Callback {
	private ZuantiActivity zuantiActivity;
	ZuantiCallback(ZuantiActivity zuantiActivity) {
		this.zuantiActivity = zuantiActivity;
	}
	@Override
	public void onFinish() {
		
		if (zuantiActivity.loadingDialog != null) {
			zuantiActivity.loadingDialog.dismiss();
		}
		
		zuantiActivity.refreshView.resetHeader();
		
		// showLoadResult gets true for a missing reply, a result other than 100 or unparsable
		// JSON, and false for an empty page.
		if (TextUtils.isEmpty(zuantiActivity.responseBody)) {
			ZuantiActivity.showLoadResult(zuantiActivity, true);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(zuantiActivity.responseBody);
				int code = jsonObject.optInt("response_result", -100);
				if (code != 100) {
					ZuantiActivity.showLoadResult(zuantiActivity, true);
				} else {
					JSONArray logJSONArray = new JSONArray(
							jsonObject.optString("special_subject_list"));
					int num = logJSONArray.length();
					if(num == 0){
						ZuantiActivity.showLoadResult(zuantiActivity, false);
					} else {
						// The list is cleared only once a non-empty first page has arrived, so a
						// failed or empty refresh keeps the old entries on screen.
						if (zuantiActivity.page == 1) {
							zuantiActivity.zuantiList.clear();
						}
						// The size before appending is the index of the first new entry. For
						// example, with 20 entries and another full page, the list scrolls to
						// position 20.
						int count = zuantiActivity.zuantiList.size();
						for (int i = 0; i < logJSONArray.length(); i++) {
							JSONObject json = logJSONArray.getJSONObject(i);
							ZuantiItem order = new ZuantiItem(json);
							zuantiActivity.zuantiList.add(order);
						}
						if (zuantiActivity.zuantiAdapter != null) {
							zuantiActivity.zuantiAdapter.notifyDataSetChanged();
							if(count > 0){
								zuantiActivity.listView.smoothScrollToPosition(count);
							}
						}else{
							// The adapter is created on the first successful load only; after that
							// the same list is reused and the adapter is just notified.
							zuantiActivity.zuantiAdapter = new ZuantiAdapter(zuantiActivity,
									zuantiActivity.zuantiList);
							zuantiActivity.listView.setAdapter(zuantiActivity.zuantiAdapter);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ZuantiActivity.showLoadResult(zuantiActivity, true);
			}
		}
	}
	@Override
	public void onPrepare() {
		if (zuantiActivity.loadingDialog == null) {
			zuantiActivity.loadingDialog = new MessageDialog(zuantiActivity);
		}
		// && binds tighter than ||, so this reads as (page 1 with an empty list) or (page above
		// 1). Refreshing a first page that already has entries therefore shows no dialog.
		if (zuantiActivity.page == 1  && zuantiActivity.zuantiList.size() == 0 || zuantiActivity.page > 1) {
			zuantiActivity.loadingDialog.show();
		}
	}
	
	@Override
	public void onStart() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("platform_tag", 0);
			jsonObject.put("version",
					CommonUtils.getVersionName(zuantiActivity));
			jsonObject.put("page", zuantiActivity.page);
			jsonObject.put("pagesize", zuantiActivity.pageSize);

			byte[] body = CryptoUtil.getDES3Encrypt((byte) 0xEF, jsonObject);
			RequestPayload payload = new RequestPayload(body);
			zuantiActivity.responseBody = WebServiceClient.getInstance().send(payload, "myorder");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
