/*
 * Text view that draws outlined text by painting itself twice per frame. The first pass uses the
 * stroke color with a thick stroke, and the second draws the text color on top with no extra
 * width. Colors come either from constructor arguments or from the StrokeTextView styleable
 * attributes.
 */
package com.lordenia.eshop.manager.lvbgift_doublehit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordenia.eshop.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

	/**
	 * Nothing in the class changes this flag, so it stays true. When it is false, onDraw draws
	 * once with the normal TextView colors.
	 */
	private boolean strokeEnabled = true;
	private TextPaint paint;
	
	private int textColor;
	private int strokeColor;

	public StrokeTextView(Context context, int strokeColor, int textColor) {
		super(context);
		paint = this.getPaint();
		this.textColor = textColor;
		this.strokeColor = strokeColor;
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = this.getPaint();
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
		
		this.textColor = ta.getColor(R.styleable.StrokeTextView_textColor, 0xffffff);
		this.strokeColor = ta.getColor(R.styleable.StrokeTextView_strokeColor, 0xffffff);
		ta.recycle();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int textColor) {
		super(context, attrs, defStyle);
		paint = this.getPaint();
		this.textColor = textColor;
		this.strokeColor = strokeColor;
	}
	
	private void applyTextColor(int color) {		
		try {
			// The private field that holds TextView's current text color is written by reflection
			// along with the paint, so the drawing pass picks up the chosen color. Failures are
			// only printed, and the paint color is still set.
			Field tempField = TextView.class.getDeclaredField("mCurTextColor");
			tempField.setAccessible(true);			
			tempField.set(this, color);
			tempField.setAccessible(false);
		}  catch (NoSuchFieldException exception) {
			exception.printStackTrace();
		}  catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		}  catch (IllegalAccessException exception) {
			exception.printStackTrace();
		}	
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.strokeEnabled) {
			applyTextColor(strokeColor);
			// A stroke width of 5 widens each glyph's outline, forming the border that the second
			// pass then fills.
			paint.setStrokeWidth(5);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			super.onDraw(canvas);
			applyTextColor(textColor);
			paint.setStrokeWidth(0);
			// The paint keeps this width-0 state after drawing, and the next frame's first pass
			// sets the stroke again.
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		super.onDraw(canvas);
	} 		
}
