/*
 * Raises a cart row's count by one when its plus button is pressed, with no upper limit. For rush
 * items it shows a toast instead and leaves the count unchanged.
 */
package com.lordenia.eshop.adapter;

import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.util.CommonUtils;

final class PlusClickListener implements View.OnClickListener {
	private BuyListViewHolder holder;
	private int position;
	private BuyListAdapter adapter;
	public PlusClickListener(BuyListAdapter buyListAdapter, int position, BuyListViewHolder holder) {
		this.adapter = buyListAdapter;
		this.position = position;
		this.holder = holder;
	}

	public final void onClick(View view) {
		if (this.adapter.items.get(this.position).getIsrush() == 1)
			CommonUtils.showToast("抢购商品一次只能买1件", Toast.LENGTH_SHORT);
		else {
			// For example, a row showing 2 writes 3 to the database under the item's cart id, then
			// sets the item's selected number and the text to 3.
			int i = 1 + Integer.parseInt(this.holder.carNum.getText()
					.toString());
			try {
				adapter.cartDb.openWritableDatabase();
				adapter.cartDb.updateCartNum(
						adapter.items.get(this.position).getCarId(),
						i);
				adapter.cartDb.closeDatabase();
			} catch (Exception e) {
				adapter.cartDb.closeDatabase();
				e.printStackTrace();
			}
			this.adapter.items.get(this.position).setSelNum(i);
			this.holder.carNum.setText(i + "");
			adapter.handler.sendEmptyMessage(1);
		}
	}
}
