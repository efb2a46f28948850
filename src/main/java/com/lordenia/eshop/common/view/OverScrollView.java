package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can be dragged up to 80dp past either end and springs back on release.
 */
public class OverScrollView extends ScrollView {

	private final int maxOverScroll;

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxOverScroll = (int) (80 * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only a drag may go past the ends; a fling keeps the platform limit.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? maxOverScroll : maxOverScrollY, isTouchEvent);
	}
}
