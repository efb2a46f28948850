/*
 * Updates the detail screen on messages. A pay result sets the status by order type and redraws
 * the screen; message 1 marks the product at selectedIndex as reviewed and refreshes the product
 * list.
 */
package com.lordenia.eshop.activity;

import android.os.Handler;
import android.os.Message;
import com.lordenia.eshop.common.ConstantS;

final class OrderDetailsHandler extends Handler {
	private MyOrderDetailsActivity activity;

	OrderDetailsHandler(MyOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case ConstantS.HANDLER_PAY_APILAY:
		case ConstantS.HANDLER_PAY_WX:
			if (activity.order.getO_type() == 1) {
				activity.order.setO_status(ConstantS.ORDER_WAIT_SEND_GOODS);
			} else {
				activity.order.setO_status(ConstantS.ORDER_COMPLETE);
			}
			MyOrderDetailsActivity.showOrderDetails(activity);
			break;
		case 1:
			// selectedIndex is set by CommentClickListener before it opens the comment screen.
			activity.order.getmOrderList().get(activity.selectedIndex).setReviewed(true);
			activity.refreshProductList();
			break;
		default:
			break;
		}
	}
}
