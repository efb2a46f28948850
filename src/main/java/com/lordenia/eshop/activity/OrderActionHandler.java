/*
 * Turns list-row requests from MyOrderActivity into actions on one order. For messages 0 to 6,
 * arg1 carries the row's position in activity.orders. Confirmation dialogs receive that position
 * back as the "position" extra, while payment stores it in selectedIndex. The pay-result messages
 * later use selectedIndex to update that order's status and refresh orderAdapter, so they depend
 * on a payment case having set it first.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.pay.AlipayPayTask;
import com.lordenia.eshop.util.wxpay.OrderCancelTask;
import com.lordenia.liveabroad.R;

final class OrderActionHandler extends Handler {
	private MyOrderActivity activity;

	OrderActionHandler(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent Intent;
		switch (msg.what) {
		// Request codes differ from message codes (0 gives 1, 1 gives 2, 4 gives 3, 5 gives 4, 6
		// gives 5). The position extra is what tells the result which row was meant.
		case 0:
			activity.startActivityForResult(
					new Intent(activity, AlertDialog.class).putExtra("msg",
							"确定删除？此操作不可恢复.").putExtra("titleIsCancel", true)
							.putExtra("buttonRight",
									activity.getString(R.string.ok))
							.putExtra("position", msg.arg1), 1);
			break;
		case 1:
			activity.startActivityForResult(
					new Intent(activity, AlertDialog.class).putExtra("msg",
							"确定取消？此操作不可恢复.").putExtra("titleIsCancel", true)
							.putExtra("buttonRight",
									activity.getString(R.string.ok))
							.putExtra("position", msg.arg1), 2);
			break;
		case 2:
			// Set before paying so the pay-result case below can find this order once the payment
			// task reports back.
			activity.selectedIndex = msg.arg1;
			// Type 1 orders start a task chosen by pay style, passing the order's pkid and
			// discount amount; only the PAY_ZFB task is given activity.handler. Other types open
			// RechargeOrderActivity under request code 99 with the pkid, the order id and the
			// discount as paySum.
			if (activity.orders.get(activity.selectedIndex).getO_type() == 1) {
				if (activity.orders.get(activity.selectedIndex).getO_paystyle() == ConstantS.PAY_ZFB) {
					new AlipayPayTask(activity, activity.orders
							.get(activity.selectedIndex).getO_pkid(),
							activity.orders.get(activity.selectedIndex)
									.getO_discount(), activity.handler).start();
				} else if (activity.orders.get(activity.selectedIndex)
						.getO_paystyle() == ConstantS.PAY_WX) {
					new OrderCancelTask(activity, activity.orders
							.get(activity.selectedIndex).getO_pkid(),
							activity.orders.get(activity.selectedIndex)
									.getO_discount()).start();
				}
			} else {
				Intent = new Intent(activity, RechargeOrderActivity.class);
				Intent.putExtra("pkid", activity.orders
						.get(activity.selectedIndex).getO_pkid());
				Intent.putExtra("order_id", activity.orders
						.get(activity.selectedIndex).getO_orderid());
				Intent.putExtra("paySum",
						activity.orders.get(activity.selectedIndex)
								.getO_discount());
				activity.startActivityForResult(Intent, 99);
			}
			break;
		case 3:
			// Unlike case 2, this reads the order id straight from the row at arg1 and leaves
			// selectedIndex unchanged.
			activity.startActivity(new Intent(activity, ExpressActivity.class)
					.putExtra("oderId",
							activity.orders.get(msg.arg1).getO_orderid()));
			break;
		case 4:
			activity.startActivityForResult(
					new Intent(activity, AlertDialog.class)
							.putExtra("msg", "确认收货？")
							.putExtra("titleIsCancel", true)
							.putExtra("buttonRight",
									activity.getString(R.string.ok))
							.putExtra("position", msg.arg1), 3);
			break;
		case 5:
			activity.startActivityForResult(
					new Intent(activity, AlertDialog.class).putExtra("msg",
							"确定删除？此操作不可恢复.").putExtra("titleIsCancel", true)
							.putExtra("buttonRight",
									activity.getString(R.string.ok))
							.putExtra("position", msg.arg1), 4);
			break;
		case 6:
			activity.startActivityForResult(
					new Intent(activity, AlertDialog.class)
							.putExtra(
									"msg",
                                    "尊敬的顾客您好，如果您确定选择\"不需客服联系，直接发货\"。我们会为您直接发出商品。\n注：如因您个人原因导致交易失败，有可能将会影响您以后在商城中的购物体验")
							.putExtra("titleIsCancel", true)
							.putExtra("buttonRight",
									activity.getString(R.string.ok))
							.putExtra("position", msg.arg1), 5);
			break;
		case ConstantS.HANDLER_PAY_APILAY:
		case ConstantS.HANDLER_PAY_WX:
			// A negative selectedIndex means no row was chosen, so the message is ignored. Type 1
			// orders become ORDER_WAIT_SEND_GOODS and all other types become ORDER_COMPLETE; for
			// example, a paid type 2 order at index 2 ends as ORDER_COMPLETE.
			if (activity.selectedIndex >= 0) {
				if (activity.orders.get(activity.selectedIndex).getO_type() == 1) {
					activity.orders.get(activity.selectedIndex).setO_status(ConstantS.ORDER_WAIT_SEND_GOODS);
				} else {
					activity.orders.get(activity.selectedIndex).setO_status(ConstantS.ORDER_COMPLETE);
				}
				activity.orderAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
