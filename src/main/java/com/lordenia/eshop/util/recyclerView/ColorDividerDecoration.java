/*
 * Draws a solid-colour line after RecyclerView items. getItemOffsets reserves dividerSize pixels
 * below each item in a vertical layout, or to its right in a horizontal one, and onDrawOver paints
 * the colour into that gap. Both methods read the orientation from the layout manager in the same
 * way. The divider after the last item is drawn only while showLastDivider is set.
 */
package com.lordenia.eshop.util.recyclerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * ColorDividerDecoration
 * 
 * 分割线装饰
 */
public final class ColorDividerDecoration extends RecyclerView.ItemDecoration {
	private boolean showLastDivider = true;
	private boolean includeEdges = false;
	private ColorDrawable divider;
	private int dividerSize;

	/**
	 * ｛构造函数｝
	 * 
	 * @param color
	 *            :分割线颜色
	 * @param dividerSize
	 *            :分割线大小
	 */
	public ColorDividerDecoration(int color, int dividerSize) {
		divider = new ColorDrawable(color);
		this.dividerSize = dividerSize;
	}

	/**
	 * ｛设置偏移量｝
	 * 
	 * @param outRect
	 *            ：item的偏移
	 * @param view
	 *            ： item的视图
	 * @param parent
	 *            ：RecyclerView
	 * @param state
	 *            ：RecyclerView的状态
	 */
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// This stays 0 for any other layout manager; 0 equals LinearLayoutManager.HORIZONTAL, so
		// such a list gets a right-hand offset.
		int type = 0;// 0水平,1垂直

		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		// staggered grid
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager layoutManagerGrid = (StaggeredGridLayoutManager) layoutManager;
			type = layoutManagerGrid.getOrientation();
		}
		// normal grid
		else if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager layoutManagerGrid = (GridLayoutManager) layoutManager;
			type = layoutManagerGrid.getOrientation();
		}
		// linear
		else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManagerGrid = (LinearLayoutManager) layoutManager;
			type = layoutManagerGrid.getOrientation();
		}

		// 防止越界
		if (position >= 0 && position < parent.getAdapter().getItemCount()) {
			if (type == LinearLayoutManager.VERTICAL) {
				outRect.bottom = dividerSize;
			} else {
				outRect.right = dividerSize;
			}
		}
	}

	/**
	 * ｛画出分割线｝
	 * 
	 * @param c
	 *            ：Canvas
	 * @param parent
	 *            ：RecyclerView
	 * @param state
	 *            ：RecyclerView的状态
	 */
	@Override
	public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int offset = 0;
		int childSize = parent.getAdapter().getItemCount() + offset;
		// offset is 0, so lastChild is the adapter's final position. With 10 items it is 9.
		int lastChild = childSize - 1;

		// layout
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		int layout = 0;
		// staggered grid
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager layoutManagerGrid = (StaggeredGridLayoutManager) layoutManager;
			layout = layoutManagerGrid.getOrientation();
		}
		// normal grid
		else if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager layoutManagerGrid = (GridLayoutManager) layoutManager;
			layout = layoutManagerGrid.getOrientation();
		}
		// linear
		else if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManagerGrid = (LinearLayoutManager) layoutManager;
			layout = layoutManagerGrid.getOrientation();
		}

		int parentStart, start, parentEnd, end;
		// vertical list
		if (layout == LinearLayoutManager.VERTICAL) {
			parentStart = parent.getPaddingLeft();
			parentEnd = parent.getWidth() - parent.getPaddingRight();
		} else {
			// horizontal list
			parentStart = parent.getPaddingTop();
			parentEnd = parent.getHeight() - parent.getPaddingBottom();
		}

		// Only the children currently laid out are visited, so the drawing work follows the
		// visible rows and not the adapter size.
		int chidCount = parent.getChildCount();
		for (int i = 0; i < chidCount; i++) {
			View view = parent.getChildAt(i);
			int childPos = parent.getChildAdapterPosition(view);
			// && binds tighter than ||. A line is drawn for any valid position before the last
			// one, and for the last one only when showLastDivider is set. Position -1 is skipped.
			if (childPos >= 0 && childPos < lastChild || childPos == lastChild && showLastDivider) {
				if (layout == LinearLayoutManager.VERTICAL) {
					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
					start = parentStart;
					end = parentEnd;
					// The line starts below the bottom margin, where the reserved gap begins. Here
					// top holds the lower edge. For example, bottom 200, margin 8 and size 2 give
					// the bounds 208 to 210.
					int bottom = view.getBottom() + params.bottomMargin;
					int top = bottom + dividerSize;
					divider.setBounds(start, bottom, end, top);
					divider.draw(c);
				} else {
					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
					// The horizontal case mirrors this. The line starts right of the right margin,
					// is dividerSize wide and spans the padded height.
					start = view.getRight() + params.rightMargin;
					end = start + dividerSize;
					int top = parentStart;
					int bottom = parentEnd;
					divider.setBounds(start, top, end, bottom);
					divider.draw(c);
				}

			}
		}
	}
}
