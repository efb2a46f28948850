/*
 * A plain ImageView used for each flying heart, with an anti-aliased, bitmap-filtering Paint and a
 * Canvas held statically.
 */
package com.lordenia.eshop.util.animatorHeart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

public final class HeartImageView extends ImageView {
	static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);
	static final Canvas canvas = new Canvas();

	public HeartImageView(Context context) {
		super(context);
	}

}
