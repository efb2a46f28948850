/*
 * Runnable posted after the add-to-cart animation ends; it reaches the animator through its
 * listener and calls the stored completion callback.
 */
package com.lordenia.eshop.interfaces;

final class AddCarAnimCompleteTask implements Runnable {
	private AddCarAnimListener listener;

	AddCarAnimCompleteTask(AddCarAnimListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		//回调InterfaceAddCarAnim中的onAnimComplete()
		listener.owner.callback.onAnimComplete();
	}
}
