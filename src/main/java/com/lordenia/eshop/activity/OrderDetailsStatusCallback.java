/*
 * Moves the order on MyOrderDetailsActivity from one status to another on the server. onStart
 * sends the order id, actionType as the from-status, actionStatus as the to-status and the pay
 * style to orderStatus, and stores the reply in lastError. onFinish checks the reply, updates
 * activity.order, then either redraws or closes the screen. activity.order must already be loaded,
 * because onStart reads its pay style.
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

final class OrderDetailsStatusCallback implements Callback {
	private MyOrderDetailsActivity activity;

	OrderDetailsStatusCallback(MyOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		if (activity.orderActionSheet != null) {
			activity.orderActionSheet.dismiss();
		}
		// An empty reply shows the network error toast. Malformed JSON or a response_result other
		// than 100 (missing counts as -100) shows the data error toast and leaves the order
		// unchanged.
		if (TextUtils.isEmpty(activity.lastError)) {
			activity.showToast(activity.getResources().getString(
					R.string.net_error));
		} else {
			try {
				JSONObject jobj = new JSONObject(activity.lastError);
				int response_result = jobj.optInt("response_result", -100);
				if (response_result != 100) {
					activity.showToast(activity
							.getString(R.string.data_error_tip));
				} else {
					activity.showToast(activity
							.getString(R.string.operate_success));
					// A move from 7 to 3 is stored as ORDER_WAIT_SEND_GOODS_HDFK with
					// account_deliver set to 1, not as status 3. Every other pair stores
					// actionStatus as sent.
					if (activity.actionType == 7 && activity.actionStatus == 3) {
						activity.order.setO_status(ConstantS.ORDER_WAIT_SEND_GOODS_HDFK);
						activity.order.setO_account_deliver(1);
					} else {
						activity.order.setO_status(activity.actionStatus);
					}
					// Targets 5 and 8 close the screen instead of redrawing it.
					if (activity.actionStatus == 5
							|| activity.actionStatus == 8) {
						activity.finish();
					} else {
						MyOrderDetailsActivity.showOrderDetails(activity);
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
		if (activity.orderActionSheet == null) {
			activity.orderActionSheet = new MessageDialog(activity);
		}
		activity.orderActionSheet.show();
	}

	@Override
	public final void onStart() {
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("order_id", activity.orderId);
			userJson.put("order_status_from", activity.actionType);
			userJson.put("order_status_to", activity.actionStatus);
			userJson.put("pay_id", activity.order.getO_paystyle());
			byte[] args = CryptoUtil.getDES3Encrypt((byte) 103, userJson);
			RequestPayload payload = new RequestPayload(args);
			activity.lastError = WebServiceClient.getInstance().send(
					payload, "orderStatus");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
