/*
 * Opens the product details screen when a cart row's icon is tapped, passing the product id as
 * "pid".
 */
package com.lordenia.eshop.adapter;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.ProductDetailsActivity;
import com.lordenia.eshop.entity.CarItem;

final class ProductClickListener implements View.OnClickListener {
	private int position;
	private BuyListAdapter adapter;
	public ProductClickListener(BuyListAdapter buyListAdapter, int position) {
		this.adapter = buyListAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.adapter.context, ProductDetailsActivity.class);
		intent.putExtra("pid", 
				this.adapter.items.get(this.position).getPid());
		// Rush items also send "inflash" as true and their rush price as "flash_price", which
		// matches the rush price the row displays.
		if(this.adapter.items.get(this.position).getIsrush() == 1) {
			intent.putExtra("inflash", true);
			intent.putExtra("flash_price", this.adapter.items.get(this.position).getPrice_rush());
		}

		this.adapter.context.startActivity(intent);
	}
}
