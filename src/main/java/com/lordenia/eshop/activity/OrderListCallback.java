/*
 * Fetches one page of the user's orders for MyOrderActivity. onStart sends the account id,
 * pageIndex and pageSize to myorder and stores the reply in pendingOrderId. onFinish hides the
 * dialog and resets the pull header. It then replaces the list on page 1 or appends to it on later
 * pages.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.adapter.OrderListAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.OrderItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class OrderListCallback implements Callback {
	private MyOrderActivity activity;

	OrderListCallback(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		if (activity.orderService != null) {
			activity.orderService.dismiss();
		}
		activity.pullRefresh.resetHeader();

		// Errors call showLoadFailure(true) and an empty order_list calls showLoadFailure(false).
		// If order_list is missing, optString returns an empty string, which JSONArray rejects, so
		// that case counts as an error.
		if (TextUtils.isEmpty(activity.pendingOrderId)) {
			activity.showLoadFailure(true);
		} else {
			try {
				JSONObject jobj = new JSONObject(activity.pendingOrderId);
				int response_result = jobj.optInt("response_result", -100);
				if (response_result != 100) {
					activity.showLoadFailure(true);
				} else {
					JSONArray jArr = new JSONArray(jobj.optString("order_list"));
					if (jArr.length() == 0) {
						activity.showLoadFailure(false);
					} else {
						if (activity.pageIndex == 1) {
							activity.orders.clear();
						}
						// start is the list size before appending, so a later page scrolls to its
						// first new row; for example, 10 orders plus a page of 10 scrolls to row
						// 10. On page 1 the clear makes start 0, so nothing scrolls.
						int start = activity.orders.size();
						for (int i = 0; i < jArr.length(); i++) {
							OrderItem order = new OrderItem(
									jArr.getJSONObject(i));
							activity.orders.add(order);
						}
						if (activity.orderAdapter != null) {
							activity.orderAdapter.notifyDataSetChanged();
							if (start > 0) {
								activity.listView.smoothScrollToPosition(start);
							}
						} else {
							// The adapter is built on the first successful load from
							// activity.orders; after that, loads change that list and only notify
							// the adapter.
							activity.orderAdapter = new OrderListAdapter(
									activity, activity.orders,
									activity.handler);
							activity.listView
									.setAdapter(activity.orderAdapter);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showLoadFailure(true);
			}
		}
	}

	@Override
	public final void onPrepare() {
		if (activity.orderService == null) {
			activity.orderService = new MessageDialog(activity);
		}
		// The dialog shows on page 1 only while the list is empty, and on every later page. A
		// refresh of a filled first page therefore shows no dialog.
		if(activity.pageIndex == 1 && activity.orders.size() == 0 || (activity.pageIndex > 1)){
			activity.orderService.show();
		}
	}

	@Override
	public final void onStart() {
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("account_id", AppStatus.user.getUser_id());
			userJson.put("page", activity.pageIndex);
			userJson.put("pagesize", activity.pageSize);
			byte[] args = CryptoUtil.getDES3Encrypt((byte) 100, userJson);
			RequestPayload payload = new RequestPayload(args);
			activity.pendingOrderId = WebServiceClient.getInstance().send(
					payload, "myorder");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
