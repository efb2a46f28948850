/*
 * Click handler that just finishes CheckoutActivity, which closes the checkout screen.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class CheckoutCloseListener implements View.OnClickListener {

	private CheckoutActivity checkoutActivity;
	CheckoutCloseListener(CheckoutActivity checkoutActivity) {
		this.checkoutActivity = checkoutActivity;
	}
	
	@Override
	public void onClick(View view) {
		checkoutActivity.finish();
	}
}
