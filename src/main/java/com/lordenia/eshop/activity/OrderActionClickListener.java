/*
 * Handles the order action buttons on MyOrderDetailsActivity for the single order it shows. Each
 * listener is bound to one fixed action code. Payment and the express screen start at once. Codes
 * 0, 1, 4, 5 and 6 open AlertDialog with a confirmation message and an OK button, then wait for
 * its result under a request code. Any code outside 0 to 6 does nothing.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.R;
import com.lordenia.eshop.common.ConstantS;

final class OrderActionClickListener implements View.OnClickListener {
	private MyOrderDetailsActivity activity;
	private int action;

	/**
	 * 0删除订单，1取消订单，2付款，3查看物流，4确认收货，5删除订单，6不需要客服详细，直接发货
	 */
	public OrderActionClickListener(MyOrderDetailsActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		// Type 1 orders pay through the activity according to the order's pay style, and a pay
		// style that matches neither constant does nothing. Any other type opens
		// RechargeOrderActivity under request code 99.
		if (action == 2) {
			if (activity.order.getO_type() == 1) {
				if (activity.order.getO_paystyle() == ConstantS.PAY_ZFB) {
					MyOrderDetailsActivity.payWithHelper(activity);
				} else if (activity.order.getO_paystyle() == ConstantS.PAY_WX) {
					MyOrderDetailsActivity.payWithRequest(activity);
				}
			} else {// 立即充值
				Intent Intent = new Intent(activity, RechargeOrderActivity.class);
				Intent.putExtra("pkid", activity.order.getO_pkid());
				Intent.putExtra("order_id", activity.order.getO_orderid());
				Intent.putExtra("paySum", activity.order.getO_discount());
				activity.startActivityForResult(Intent, 99);
			}
		} else if (action == 3) {
			activity.startActivity(new Intent(activity, ExpressActivity.class)
					.putExtra("oderId", activity.orderId));
		} else {
			// Request codes do not match action codes: 0 gives 1, 1 gives 2, 4 gives 3, 5 gives 4
			// and 6 gives 5. The result handler must therefore match on the request code; for
			// example, action 6 comes back as 5.
			if (action == 0) {
				activity.startActivityForResult(
						new Intent(activity, AlertDialog.class).putExtra("msg",
								"确定删除？此操作不可恢复.").putExtra("titleIsCancel", true)
								.putExtra("buttonRight",
										activity.getString(R.string.ok)),
						1);
			} else if (action == 1) {
				activity.startActivityForResult(
						new Intent(activity, AlertDialog.class).putExtra("msg",
								"确定取消？此操作不可恢复.").putExtra("titleIsCancel", true)
								.putExtra("buttonRight",
										activity.getString(R.string.ok)),
						2);
			} else if (action == 4) {
				activity.startActivityForResult(
						new Intent(activity, AlertDialog.class).putExtra("msg",
								"确认收货？").putExtra("titleIsCancel", true)
								.putExtra("buttonRight",
										activity.getString(R.string.ok)),
						3);
			} else if (action == 6) {
				activity.startActivityForResult(
						new Intent(activity, AlertDialog.class)
								.putExtra(
										"msg",
                                        "尊敬的顾客您好，如果您确定选择\"不需客服联系，直接发货\"。我们会为您直接发出商品。\n注：如因您个人原因导致交易失败，有可能将会影响您以后在商城中的购物体验")
								.putExtra("titleIsCancel", true)
								.putExtra("buttonRight",
										activity.getString(R.string.ok)),
						5);
			} else if (action == 5) {
				activity.startActivityForResult(
						new Intent(activity, AlertDialog.class).putExtra("msg",
								"确定删除？此操作不可恢复.").putExtra("titleIsCancel", true)
								.putExtra("buttonRight",
										activity.getString(R.string.ok)),
						4);
			}
		}
	}
}
