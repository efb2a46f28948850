/*
 * Callback that AddCarAnimator invokes once the add-to-cart animation has finished.
 */
package com.lordenia.eshop.interfaces;

public interface InterfaceAddCarAnim {
	void onAnimComplete();
}
