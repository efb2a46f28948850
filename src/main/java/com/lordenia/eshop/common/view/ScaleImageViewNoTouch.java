/*
 * ImageView that sizes itself to its drawable's aspect ratio. With a bounded width, it fills that
 * width and derives the height, shrinking to fit the offered height if needed. With an unspecified
 * width, it derives the width from the given height instead. Views with no drawable, or with zero
 * intrinsic width, measure the normal way.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageViewNoTouch extends ImageView {

	private boolean exactMeasure = false;

	public ScaleImageViewNoTouch(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageViewNoTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public ScaleImageViewNoTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Once a bounded width sets this flag, it stays true for later measure passes.
		if (specModeWidth == MeasureSpec.EXACTLY || specModeWidth == MeasureSpec.AT_MOST) {
			exactMeasure = true;
		}

		// 如果有图片则进行大小调整
		if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			if (exactMeasure) {
				int intrinsicWidth = getDrawable().getIntrinsicWidth();
				int intrinsicHeight = getDrawable().getIntrinsicHeight();

				// For example, a 400×300 drawable in width 200 gives height 150. If only 100 px of
				// height is offered, the width becomes 133 and the height 100.
				int measuredHeight = specSizeWidth * intrinsicHeight / intrinsicWidth;
				int measuredWidth = specSizeWidth;

				if (specSizeHeight > 0 && measuredHeight > specSizeHeight) {
					measuredWidth = specSizeHeight * intrinsicWidth / intrinsicHeight;
					measuredHeight = specSizeHeight;
				}

				// 重新定义缩放方式为 从中间取图
				this.setScaleType(ScaleType.CENTER_CROP);

				setMeasuredDimension(measuredWidth, measuredHeight);
			} else {
				// The grandparent's vertical padding is subtracted from the height. For example,
				// 400×300 with height 150 gives width 200, and padding of 10 + 10 leaves height
				// 130.
				int paddingV = 0;
				if (getParent() != null && getParent().getParent() != null) {
					paddingV = ((View) this.getParent().getParent()).getPaddingTop();
					paddingV += ((View) this.getParent().getParent()).getPaddingBottom();
				}

				int viewWidth = getDrawable().getIntrinsicWidth() * specSizeHeight / getDrawable().getIntrinsicHeight();
				int viewHeight = specSizeHeight - paddingV;

				setMeasuredDimension(viewWidth, viewHeight);
			}
		}

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	public interface ImageChangeListener {
		public void changed(boolean flg);

	}
}
