/*
 * Changes the status of the order at clickedPosition in MyOrderActivity on the server and mirrors
 * the change locally. onStart sends that order's id, fromStatus, toStatus and pay style to
 * orderStatus, and stores the reply in keyword. onFinish checks the reply, updates or removes the
 * row and notifies orderAdapter. clickedPosition must point to the same order in both calls, so
 * the list must not change between them.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;

import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class OrderStatusCallback implements Callback {
	private MyOrderActivity activity;

	OrderStatusCallback(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		if (activity.orderService != null) {
			activity.orderService.dismiss();
		}
		// Only response_result 100 counts as success. An empty reply, bad JSON or any other result
		// shows a toast and leaves the list as it was.
		if (TextUtils.isEmpty(activity.keyword)) {
			activity.showToast(activity.getResources().getString(
					R.string.net_error));
		} else {
			try {
				JSONObject jobj = new JSONObject(activity.keyword);
				int response_result = jobj.optInt("response_result", -100);
				if (response_result != 100) {
					activity.showToast(activity
							.getString(R.string.data_error_tip));
				} else {
					activity.showToast(activity
							.getString(R.string.operate_success));
					// A move from 7 to 3 is saved as ORDER_WAIT_SEND_GOODS_HDFK with
					// account_deliver set to 1. Any other move saves toStatus itself.
					if (activity.fromStatus == 7 && activity.toStatus == 3) {
						activity.orders.get(activity.clickedPosition)
								.setO_status(ConstantS.ORDER_WAIT_SEND_GOODS_HDFK);
						activity.orders.get(activity.clickedPosition)
								.setO_account_deliver(1);
					} else {
						activity.orders.get(activity.clickedPosition)
								.setO_status(activity.toStatus);
					}
					// Targets 5 and 8 remove the row, shifting later rows down by one; for
					// example, removing index 2 of 5 rows leaves 4, and the old index 3 becomes 2.
					if (activity.toStatus == 5 || activity.toStatus == 8) {
						activity.orders.remove(activity.clickedPosition);
					}
					if (activity.orderAdapter != null) {
						activity.orderAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showToast(activity.getString(R.string.data_error_tip));
			}
		}
	}

	@Override
	public final void onPrepare() {
		if (activity.orderService == null) {
			activity.orderService = new MessageDialog(activity);
		}
		activity.orderService.show();
	}

	@Override
	public final void onStart() {
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("order_id",
					activity.orders.get(activity.clickedPosition).getO_orderid());
			userJson.put("order_status_from", activity.fromStatus);
			userJson.put("order_status_to", activity.toStatus);
			userJson.put("pay_id", activity.orders.get(activity.clickedPosition)
					.getO_paystyle());
			byte[] args = CryptoUtil.getDES3Encrypt((byte) 103, userJson);
			RequestPayload payload = new RequestPayload(args);
			activity.keyword = WebServiceClient.getInstance().send(payload,
					"orderStatus");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
