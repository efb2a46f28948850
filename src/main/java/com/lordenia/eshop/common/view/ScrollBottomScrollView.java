/*
 * ScrollView subclass whose scroll callback reads the view height and vertical scroll range but
 * discards both; it also declares a listener interface for reaching the bottom.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public final class ScrollBottomScrollView extends ScrollView {

	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		getHeight();
		computeVerticalScrollRange();
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ScrollBottomListener {
		public  void scrollBottom();
	}
}
