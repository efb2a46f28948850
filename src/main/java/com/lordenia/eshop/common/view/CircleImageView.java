package com.lordenia.eshop.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Clips the image to the largest circle that fits the view's bounds.
 */
public class CircleImageView extends ImageView {

	private final RectF bounds = new RectF();
	private final Paint imagePaint = new Paint();
	private final Paint shapePaint = new Paint();

	public CircleImageView(Context context) {
		super(context);
		initPaints();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		shapePaint.setAntiAlias(true);
		shapePaint.setColor(0xFFFFFFFF);
	}

	@Override
	public void draw(Canvas canvas) {
		// The white circle is the mask; the image layer composited with SRC_IN keeps only the
		// pixels inside it.
		canvas.saveLayer(bounds, shapePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shapePaint);
		canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		bounds.set(0, 0, getWidth(), getHeight());
	}
}
