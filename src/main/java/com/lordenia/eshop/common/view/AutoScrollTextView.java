package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that runs from the right edge to the left, over and over, while it is visible.
 * Spans in the text are kept because the view scrolls its own content instead of redrawing it.
 */
public class AutoScrollTextView extends TextView implements Runnable {

	private int screenWidth;
	private float textWidth;
	private int position;
	private boolean scrolling;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setHorizontallyScrolling(true);
	}

	/**
	 * Measures the current text and the screen; call after setText and before startScroll.
	 */
	public void init(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		textWidth = getPaint().measureText(getText().toString());
		position = -startOffset();
	}

	public void setWindowManager(WindowManager windowManager) {
		init(windowManager);
	}

	public void startScroll() {
		if (!scrolling) {
			scrolling = true;
			post(this);
		}
	}

	private int startOffset() {
		return getWidth() > 0 ? getWidth() : screenWidth;
	}

	@Override
	public void run() {
		if (getVisibility() != VISIBLE) {
			scrolling = false;
			return;
		}
		scrollTo(position, 0);
		position += 3;
		if (position > textWidth) {
			position = -startOffset();
		}
		postDelayed(this, 16);
	}
}
