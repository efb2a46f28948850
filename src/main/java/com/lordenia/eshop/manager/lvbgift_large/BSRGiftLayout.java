package com.lordenia.eshop.manager.lvbgift_large;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Full-screen layer the large gifts fly across (see LargeGiftManager). It takes no touches
 * itself, so the views under it keep working.
 */
public class BSRGiftLayout extends RelativeLayout {

	public BSRGiftLayout(Context context) {
		super(context);
	}

	public BSRGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
