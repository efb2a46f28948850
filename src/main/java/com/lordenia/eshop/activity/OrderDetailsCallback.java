/*
 * Loads one order's details for MyOrderDetailsActivity. onPrepare shows a MessageDialog. onStart
 * sends the encrypted order id to the orderDetail service and keeps the raw reply in extraUrl.
 * onFinish hides the dialog, parses that reply into activity.order and draws it.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.OrderItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class OrderDetailsCallback implements Callback {
	private MyOrderDetailsActivity activity;

	OrderDetailsCallback(MyOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		if (activity.orderActionSheet != null) {
			activity.orderActionSheet.dismiss();
		}

		// An empty reply, bad JSON or a response_result other than 100 all end in showNetError; a
		// missing response_result counts as -100. The body and bottom views are made visible only
		// on success.
		if (TextUtils.isEmpty(activity.extraUrl)) {
			MyOrderDetailsActivity.showNetError(activity);
		} else {
			try {
				JSONObject jObject = new JSONObject(activity.extraUrl);
				int response_result = jObject.optInt("response_result", -100);
				if (response_result != 100) {
					MyOrderDetailsActivity.showNetError(activity);
				} else {
					activity.bodyView.setVisibility(View.VISIBLE);
					activity.bottomLayout.setVisibility(View.VISIBLE);

					JSONObject order = jObject.getJSONObject("order");
					// activity.order is assigned only here, so later actions that read it, such as
					// status changes, need this load to have succeeded.
					activity.order = new OrderItem(order, activity.orderId);
					MyOrderDetailsActivity.showOrderDetails(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				MyOrderDetailsActivity.showNetError(activity);
			}
		}
	}

	@Override
	public final void onPrepare() {
		if (activity.orderActionSheet == null) {
			activity.orderActionSheet = new MessageDialog(activity);
		}
		activity.orderActionSheet.show();
	}

	@Override
	public final void onStart() {
		try {
			JSONObject xobj = new JSONObject();
			xobj.put("order_id", activity.orderId);
			byte[] args = CryptoUtil.getDES3Encrypt((byte) 101, xobj);
			RequestPayload payload = new RequestPayload(args);
			activity.extraUrl = WebServiceClient.getInstance().send(payload,
					"orderDetail");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
