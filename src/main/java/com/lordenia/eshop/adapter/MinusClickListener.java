/*
 * Lowers a cart row's count by one when its minus button is pressed, and never below 1.
 */
package com.lordenia.eshop.adapter;

import android.view.View;

import com.lordenia.eshop.entity.CarItem;

final class MinusClickListener implements View.OnClickListener {
	private int position;
	private BuyListViewHolder holder;
	private BuyListAdapter adapter;
	public MinusClickListener(BuyListAdapter buyListAdapter, int position, BuyListViewHolder holder) {
		this.adapter = buyListAdapter;
		this.position = position;
		this.holder = holder;
	}

	public final void onClick(View view) {
		// The current count comes from the row's text, which getView set from the item's selected
		// number.
		int j = Integer.parseInt(this.holder.carNum.getText().toString());
		if (j > 1) {
			int i = j - 1;
			// The database is updated first; if that throws, the database is closed and the
			// in-memory count and text still change.
			try {
				this.adapter.cartDb.openWritableDatabase();
				this.adapter.cartDb.updateCartNum(this.adapter.items
						.get(this.position).getCarId(), i);
				this.adapter.cartDb.closeDatabase();
			} catch (Exception e) {
				adapter.cartDb.closeDatabase();
				e.printStackTrace();
			}
			this.adapter.items.get(this.position).setSelNum(i);
			this.holder.carNum.setText(i + "");
			// Message 1 tells the adapter's handler that a count changed.
			this.adapter.handler.sendEmptyMessage(1);
		}
	}
}
