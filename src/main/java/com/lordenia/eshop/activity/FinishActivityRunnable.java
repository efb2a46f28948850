/*
 * Finishes the checkout activity held by an OrderSubmitCallback when posted. It is used to close
 * checkout after a delay.
 */
package com.lordenia.eshop.activity;

final class FinishActivityRunnable implements Runnable {
	private OrderSubmitCallback callback;

	FinishActivityRunnable(OrderSubmitCallback orderSubmitCallback) {
		this.callback = orderSubmitCallback;
	}

	@Override
	public final void run() {
		this.callback.activity.finish();
	}
}
