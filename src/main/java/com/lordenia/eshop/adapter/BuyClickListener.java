/*
 * Opens the product details screen, passing the product id as "pid", when a favorites row's buy
 * button is pressed.
 */
package com.lordenia.eshop.adapter;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.ProductDetailsActivity;
import com.lordenia.eshop.entity.CarItem;

final class BuyClickListener implements View.OnClickListener {
	private int position;
	private FavoriteListAdapter adapter;
	public BuyClickListener(FavoriteListAdapter FavoriteListAdapter, int position) {
		this.adapter = FavoriteListAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		// The item is looked up at click time from the adapter's current list, using the position
		// captured when the row was bound.
		Intent intent = new Intent(this.adapter.context, ProductDetailsActivity.class);
		intent.putExtra("pid", 
				this.adapter.items.get(this.position).getPid());
		this.adapter.context.startActivity(intent);
	}
}
