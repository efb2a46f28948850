/*
 * Draws a list of strings as a turning wheel and turns vertical drags into a pixel offset, one row
 * being twice the text size. onDraw places each item relative to that offset and fades it with
 * distance from the centre. On release, onTouchEvent rounds the offset to a whole row and reports
 * that item to the listener. Nothing is drawn and touches are ignored until setData gives a
 * non-empty list.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items with five rows showing; the middle row is the selection. Drag
 * to turn it; on release it snaps to the nearest item and tells the listener. In mode 1 the
 * items go round endlessly, in mode 0 the wheel stops at the first and the last item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ROWS = 5;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private List<String> items = new ArrayList<String>();
	/**
	 * Mode 1 wraps indices round the list; any other value clamps the offset to the list.
	 */
	private int mode;
	private OnWheelItemSelectedListener listener;
	/** Scroll position in pixels; offset / rowHeight is the selected index. */
	private float offset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(Color.LTGRAY);
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public void setData(List<String> data) {
		items = data;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
		this.listener = listener;
	}

	private float rowHeight() {
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty()) {
			return;
		}
		float row = rowHeight();
		float centerY = getHeight() / 2f;
		// The first row index drawn is two rows above the centre plus one spare, so rows cut off
		// at the edges still appear; the loop covers eight rows in all.
		int first = (int) Math.floor(offset / row) - VISIBLE_ROWS / 2 - 1;
		for (int i = first; i <= first + VISIBLE_ROWS + 2; i++) {
			// In mode 1 the double modulo maps negative i into range: with 5 items, i = -1 gives
			// ((-1 % 5) + 5) % 5 = 4.
			int index = mode == 1 ? ((i % items.size()) + items.size()) % items.size() : i;
			if (index < 0 || index >= items.size()) {
				continue;
			}
			float y = centerY + i * row - offset;
			// distance is 0 at the centre and 1 from 2.5 rows away, so alpha falls from 255 to 76.
			float distance = Math.min(Math.abs(y - centerY) / (row * VISIBLE_ROWS / 2f), 1f);
			textPaint.setColor(Color.argb((int) (255 * (1f - 0.7f * distance)), 0x33, 0x33, 0x33));
			canvas.drawText(items.get(index), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
		canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
		canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += lastY - event.getY();
			lastY = event.getY();
			if (mode != 1) {
				// Clamped to 0..(size - 1) rows, so the middle row never leaves the list.
				offset = Math.max(0, Math.min(offset, (items.size() - 1) * rowHeight()));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int step = Math.round(offset / rowHeight());
			offset = step * rowHeight();
			invalidate();
			// In mode 1 step can pass either end; the double modulo maps it back, e.g. step 7 with
			// 5 items gives index 2.
			int index = ((step % items.size()) + items.size()) % items.size();
			if (listener != null) {
				listener.onItemSelected(index, items.get(index));
			}
			break;
		}
		return true;
	}
}
