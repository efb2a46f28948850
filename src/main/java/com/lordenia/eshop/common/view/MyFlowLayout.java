package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout without spacing, whose items are spaced by their own margins.
 */
public class MyFlowLayout extends FlowLayout {

	public MyFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
