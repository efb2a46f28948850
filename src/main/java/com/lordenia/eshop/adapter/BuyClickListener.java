package com.lordenia.eshop.adapter;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.ProductDetailsActivity;
import com.lordenia.eshop.entity.CarItem;

/**
 * Opens product details for a favorite. Unlike the cart, it passes only the pid and never the rush
 * extras.
 */
final class BuyClickListener implements View.OnClickListener {
	private int position;
	private FavoriteListAdapter adapter;
	public BuyClickListener(FavoriteListAdapter FavoriteListAdapter, int paramInt) {
		this.adapter = FavoriteListAdapter;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.adapter.context, ProductDetailsActivity.class);
		localIntent.putExtra("pid", 
				this.adapter.items.get(this.position).getPid());
		this.adapter.context.startActivity(localIntent);
	}
}
