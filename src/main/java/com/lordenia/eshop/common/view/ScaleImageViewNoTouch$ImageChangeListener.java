package com.lordenia.eshop.common.view;

public interface ScaleImageViewNoTouch$ImageChangeListener {
	/**
	 * Callback carrying a single boolean flag on an image change.
	 */
	public void changed(boolean flg);

}
