/*
 * Draws an ImageView clipped to a rounded rectangle that fills the view, and makes the view square
 * by measuring its height with the width spec.
 */
package com.lordenia.eshop.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lordenia.eshop.R;

public class SqualRoundImageView extends ImageView {

	private final RectF rect = new RectF();
	/**
	 * Corner radius, read in dp from the RoundImageView attribute and turned into pixels in
	 * initPaints; for example, 10 at density 2 becomes 20.
	 */
	private float radius = 10;
	private final Paint maskPaint = new Paint();
	private final Paint fillPaint = new Paint();

	public SqualRoundImageView(Context context) {
		super(context);
		initPaints();
	}

	public SqualRoundImageView(Context context, AttributeSet attr) {
		super(context, attr);

		@SuppressLint("Recycle")
		TypedArray a = context.obtainStyledAttributes(attr,R.styleable.RoundImageView);
		radius = a.getInteger(0, 10);
		a.recycle();
		
		// Must run after the attribute is read, since it multiplies whatever radius holds by the
		// density.
		initPaints();
	}

	private void initPaints() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		fillPaint.setAntiAlias(true);
		fillPaint.setColor(android.graphics.Color.WHITE);

		final float density = this.getResources().getDisplayMetrics().density;
		radius *= density;
	}

	/**
	 * Draws a white rounded rectangle into a new layer, then draws the image into a second layer
	 * whose SRC_IN paint keeps image pixels only where the rectangle is opaque. The two restores
	 * composite the result. rect stays empty until the first layout.
	 */
	@Override
	public void draw(Canvas canvas) {

		canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, radius, radius, fillPaint);

		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int w = getWidth();
		final int h = getHeight();
		rect.set(0, 0, w, h);
	}

	/**
	 * Passing the width spec as the height spec makes the view as tall as it is wide.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
