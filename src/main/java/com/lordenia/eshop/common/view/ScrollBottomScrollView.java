package com.lordenia.eshop.common.view;

import android.widget.ScrollView;

public final class ScrollBottomScrollView extends ScrollView {

	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		getHeight();
		computeVerticalScrollRange();
	}

	protected ScrollBottomScrollView() {
		super(null);
	}

	public interface ScrollBottomListener {
		/**
		 * Callback with no arguments, for reaching the bottom of a scroll.
		 */
		public  void scrollBottom();
	}
}
