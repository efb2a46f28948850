/*
 * ImageView that clips its drawing to a rounded rectangle. The corner radius comes from attribute
 * index 0 in dp, defaulting to 10, and is converted to pixels once. onLayout sizes the clip bounds
 * to the view, and draw composites the image inside a white rounded mask.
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


public class RoundImageView extends ImageView {

	private final RectF bounds = new RectF();

	private final Paint imagePaint = new Paint();
	private final Paint shapePaint = new Paint();

	private float cornerRadius = 10;

	public RoundImageView(Context context) {
		super(context);
		this.initPaints();
	}

	@SuppressLint("Recycle")
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context.obtainStyledAttributes(attrs, com.lordenia.eshop.R.styleable.RoundImageView);
		// The radius is read in dp here and multiplied by density in initPaints, so this
		// assignment must come before that call.
		this.cornerRadius = attr.getInteger(0, 10);
		attr.recycle();
		this.initPaints();
	}
	
	private void initPaints() {
		this.imagePaint.setAntiAlias(true);
		// SRC_IN keeps image pixels only where the mask layer already has coverage.
		this.imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		this.shapePaint.setAntiAlias(true);
		this.shapePaint.setColor(0xFFFFFFFF);

		float density = getResources().getDisplayMetrics().density;
		// For example, 10 dp at density 2.0 becomes 20 px.
		this.cornerRadius *= density;
	}

	@Override
	public void draw(Canvas canvas) {
		// The outer layer holds the rounded mask, and the inner layer draws the image with SRC_IN.
		// Restoring both layers leaves the corners transparent. Before the first layout, bounds is
		// empty.
		canvas.saveLayer(bounds, this.shapePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.shapePaint);
		canvas.saveLayer(this.bounds, this.imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = this.getWidth();
		int height = this.getHeight();
		this.bounds.set(0, 0, width, height);
	}
}
