/*
 * Measuring and layout share one walk, place, so the line breaks used for sizing are the same ones
 * used to position children. onMeasure measures every child and then asks place for the height.
 * onLayout reruns place with the final width. Only MarginLayoutParams are accepted, so every
 * child's margins are present when place reads them.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new line when the width runs out. Children are
 * separated by the horizontal and vertical spacing and keep their own margins.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Gaps in pixels between neighbours on a line and between lines. Both setters request layout
	 * because the gaps change where lines break.
	 */
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHorizontalSpacing(int spacing) {
		horizontalSpacing = spacing;
		requestLayout();
	}

	public void setVerticalSpacing(int spacing) {
		verticalSpacing = spacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit, a quarter of Integer.MAX_VALUE keeps everything on one line. It
			// also leaves room for adding widths without int overflow.
			width = Integer.MAX_VALUE >> 2;
		}
		for (int i = 0; i < getChildCount(); i++) {
			// A used width of 0 lets each child claim the full width. A child wider than a line is
			// not shrunk; it gets a line of its own.
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int height = place(width, false);
		// resolveSize lets an EXACTLY spec win and caps the result at an AT_MOST limit.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions are relative to this view, so only its width r - l matters.
		place(r - l, true);
	}

	/**
	 * Walks the children line by line within width, laying them out when layout is true, and
	 * returns the total height used.
	 */
	private int place(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// x above the left padding means the line already holds a child, so the first child of
			// a line never moves down. Example: width 300, no padding or spacing, children 120
			// wide. The third child at x 240 would end at 360, so it starts a new line below the
			// first line's tallest child, plus verticalSpacing.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			if (layout) {
				int left = x + lp.leftMargin;
				int top = y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			// Spacing is added after every child, including the last on a line. It only matters if
			// another child fits after it.
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
		// The last line's height is added here because no break follows it. With no visible
		// children the result is just the top and bottom padding.
		return y + lineHeight + getPaddingBottom();
	}

	/**
	 * Children added with other params are converted by generateLayoutParams(LayoutParams), so the
	 * cast in place holds.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
}
