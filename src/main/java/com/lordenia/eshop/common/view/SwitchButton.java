/*
 * A toggle switch drawn from three bitmaps: an on track, an off track and a thumb. The touch
 * listener moves thumbX with the finger and, on release or cancel, settles isChecked and calls the
 * listener. onDraw picks the track from thumbX and places the thumb at the finger while dragging,
 * or at the end matching isChecked otherwise. setChecked changes the state from code without
 * calling the listener.
 */
package com.lordenia.eshop.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordenia.liveabroad.R;

public class SwitchButton extends View implements View.OnTouchListener {

	private boolean isChecked = false;
	private boolean dragging = false;
	private Rect offThumbRect;
	private Rect onThumbRect;

	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private float thumbX;
	private float downX;
	private boolean hasListener = false;
	private OnChangedListener changedListener;
	private boolean pendingRedraw;
	private boolean animating = false;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nim_slide_toggle_on);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nim_slide_toggle_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nim_slide_toggle);


		// Thumb rectangles at the left and right ends of the track; only their left edges are used
		// when drawing.
		offThumbRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		onThumbRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	public final void setOnChangedListener(OnChangedListener listener) {
		hasListener = true;
		changedListener = listener;
	}

	/**
	 * Checking sets pendingRedraw, so the next draw puts the thumb at the on end; unchecking sets
	 * thumbX to 0, so onDraw picks the off track.
	 */
	public final void setChecked(boolean checked) {
		pendingRedraw = checked;
		isChecked = checked;
		if (!checked)
			this.thumbX = 0;
		this.invalidate();
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The track shown depends on thumbX compared with half the on bitmap's width.
		if (this.thumbX < onBitmap.getWidth() / 2) {
			thumbBitmap.getWidth();
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			onBitmap.getWidth();
			thumbBitmap.getWidth();
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		float x = 0;
		// While dragging, the thumb is centred on the finger; past the track's right edge it is
		// held near the end, and the clamp below keeps it inside.
		if (this.dragging) {
			if (this.thumbX >= onBitmap.getWidth()) {
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (this.thumbX < 0) {
				x = 0;
			} else {
				x = this.thumbX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (this.isChecked) {
				canvas.drawBitmap(onBitmap, matrix, paint);
				x = onThumbRect.left;
			} else {
				x = offThumbRect.left;
			}
		}

		// One-shot flag: set by setChecked(true) and cleared after this draw.
		if (pendingRedraw) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			x = onThumbRect.left;
			pendingRedraw = !pendingRedraw;
		}

		// Keeps the thumb within 0 to the track width minus the thumb width; for example, a track
		// of 100 and a thumb of 40 allow 0..60.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A press outside the track bitmap returns false, so this listener does not handle the
			// gesture.
			if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
				return false;
			}
			this.dragging = true;
			this.thumbX = this.downX = event.getX();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			this.thumbX = event.getX();
			break;
		}
		// A cancelled drag settles by the last thumb position and notifies the listener only if
		// the state changed.
		case MotionEvent.ACTION_CANCEL: {
			this.dragging = false;
			boolean lastChecked = this.isChecked;
			if (this.thumbX >= onBitmap.getWidth() / 2) {
				this.thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				this.isChecked = true;
			} else {
				this.thumbX = this.thumbX - thumbBitmap.getWidth() / 2;
				this.isChecked = false;
			}

			if (hasListener) {
				if (lastChecked != this.isChecked) {
					changedListener.OnChanged(SwitchButton.this, this.isChecked);
				}
			}
			break;
		}
		// The state is first set by the side of release, then flipped back if unchanged. So every
		// release ends with isChecked opposite to its value before the gesture: a tap anywhere
		// toggles, and so does dragging to the other side. The listener is therefore notified on
		// every release.
		case MotionEvent.ACTION_UP: {
			this.dragging = false;
			boolean lastChecked = this.isChecked;
			if (event.getX() >= onBitmap.getWidth() / 2) {
				this.thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				this.isChecked = true;
			} else {
				this.thumbX = this.thumbX - thumbBitmap.getWidth() / 2;
				this.isChecked = false;
			}

			if (lastChecked == this.isChecked) {
				if (event.getX() >= onBitmap.getWidth() / 2) {
					this.thumbX = 0;
					this.isChecked = false;
				} else {
					this.thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
					this.isChecked = true;
				}
			}

			if (hasListener) {
				changedListener.OnChanged(SwitchButton.this, this.isChecked);
			}
			break;
		}
		}
		// Redraws after every handled event so the thumb follows the finger.
		invalidate();
		return true;
	}

	public interface OnChangedListener {
		void OnChanged(View switchButton, boolean isChecked);
	}

}
