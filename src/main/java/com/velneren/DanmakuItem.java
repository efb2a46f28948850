/*
 * Scrolling text item drawn as a black outline layout underneath a filled text layout. Each draw
 * call paints at (x, y) and then moves x left by speed times a fixed factor. The layouts are
 * rebuilt when the size or color changes, and the outline paint is static, so every item shares
 * it. collidesWith uses the last canvas width seen and both speeds to decide whether this item
 * would catch up with another one.
 */
package com.velneren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class DanmakuItem implements Danmaku {
	/**
	 * Pixels moved per draw for each unit of speed; at speed 1 an item moves 3 px per draw.
	 */
	private static int scrollSpeedFactor = 3;

	/**
	 * Shared by every instance; each buildLayouts call overwrites its text size.
	 */
	private static TextPaint strokePaint = new TextPaint();

	private float speed;

	private SpannableString text;

	private StaticLayout textLayout;

	private StaticLayout strokeLayout;

	private int textWidth;

	private int textSize;

	private int x;

	private int y;

	private int canvasWidth;

	private int canvasHeight;

	private int textColor = Color.WHITE;

	private Context context;

	static {
        strokePaint.setARGB(255, 0, 0, 0);
        strokePaint.setStyle (Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);
	}

    private DanmakuItem(Context context, SpannableString ss, int x, int y,
                        int textSize, int textColor, float speed) {
        this.context = context;
        text = ss;
        this.x = x;
        this.y = 0;
		// Color is set before size, and buildLayouts runs last, so the layouts reflect the final
		// color and size even when a setter skipped rebuilding.
		setTextColor(textColor);
		setTextSize(textSize);
		this.speed = 1;
		buildLayouts();
	}

	/**
	 * Passes 0 for size and color, so the 12 dp default size and the white default color apply.
	 */
	public DanmakuItem(Context context, CharSequence text, int x) {
		this(context, new SpannableString(text), x, 0,
				0, 0, 1);
	}

	private static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12 dp at density 2.0 gives 24.5, which is truncated to 24.
        return (int) (dipValue * scale + 0.5f);
	}

	private void buildLayouts() {
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		strokePaint.setTextSize(textSize);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;

        // The layout width is the single-line desired width plus 1 px so the text does not wrap;
        // textWidth then takes that width.
        textLayout = new StaticLayout(text, textPaint,
                (int) Layout.getDesiredWidth(text, 0,
                        text.length(), textPaint) + 1,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

		textWidth = textLayout.getWidth();

        // The outline reuses the width measured with textPaint so both layouts line up when drawn.
        strokeLayout = new StaticLayout(text, strokePaint,
                (int) Layout.getDesiredWidth(text, 0,
                        text.length(), textPaint) + 1,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
	}

	@Override
	public float getSpeed() {
		return speed;
	}

	@Override
	public void setTextSize(int textSizeInDp) {
		// A non-positive size falls back to 12 dp without rebuilding; the constructor's final
		// buildLayouts call covers that case.
		if (textSizeInDp > 0) {
			textSize = dipToPx(context, textSizeInDp);
			buildLayouts();
		} else {
			// default text size in dp
			textSize = dipToPx(context, 12);
		}
	}

	@Override
    public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
    public void draw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

        // Records the canvas size so collidesWith compares against the current width; until the
        // first draw, canvasWidth is 0.
        if (width != canvasWidth || height != canvasHeight) {
			canvasWidth = width;
			canvasHeight = height;
		}

		// save and restore keep the translation from affecting other drawing; the outline is drawn
		// first so the filled text sits on top.
		canvas.save();
		canvas.translate(x, y);
		strokeLayout.draw(canvas);
		textLayout.draw(canvas);
		canvas.restore();

        // Movement happens after painting, so each frame shows the position from before this step;
        // the float result is truncated back into the int x.
        x -= scrollSpeedFactor * speed;
	}

	@Override
    public boolean collidesWith(Danmaku other) {
        // Another item whose right edge is still past the canvas width always counts as a
        // collision.
        if (other.getWidth() + other.getX() > canvasWidth) {
            // the other item has not fully entered the screen yet
            return true;
        } else if (other.getSpeed() >= speed) {
            return false;
        } else {
            float otherRight = other.getX() + other.getWidth();
            float scrollSpeed2 = other.getSpeed() * scrollSpeedFactor;

            // time is the number of draws the other item needs to move its right edge to 0, and
            // distance is how far this item moves in that many draws. Example: right edge 300,
            // other speed 1, this speed 2 gives time 100 and distance 600, which exceeds 300, so
            // this counts as a collision.
            float time = otherRight / scrollSpeed2;
            float distance = time * speed * scrollSpeedFactor;

            if (distance > otherRight) {
				return true;
			}
		}

		return false;
	}

	@Override
    public void setTextColor(int colorResourceId) {
		// The argument is a color resource id, not a color value; 0 or a negative value keeps the
		// current color without rebuilding.
		if (colorResourceId > 0) {
			textColor = context.getResources().getColor(colorResourceId);
			buildLayouts();
		}
	}

	@Override
    public boolean isFinished() {
        // True once the item has moved more than its whole width left of 0: with textWidth 80, x =
        // -81 is finished and x = -80 is not.
        return x < 0 && Math.abs(x) > textWidth;
	}

	@Override
    public int getWidth() {
		return textWidth;
	}

	@Override
    public int getX() {
		return x;
	}
}
