/*
 * Starts ProductCommentSendActivity for one product of the shown order under request code 7,
 * passing the product id, its position and the order id.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

final class CommentClickListener implements View.OnClickListener {
	private MyOrderDetailsActivity activity;
	// Index of the product within the order.
	private int position;

	public CommentClickListener(MyOrderDetailsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// OrderDetailsHandler's message 1 reads this back to mark this product as reviewed.
		activity.selectedIndex = position;
		activity.startActivityForResult(
				new Intent(activity, ProductCommentSendActivity.class)
						.putExtra(
								"product_id",
								activity.order.getmOrderList().get(position)
										.getPid()).putExtra("pos", position).putExtra("order_id", activity.orderId),
				7);
	}
}
