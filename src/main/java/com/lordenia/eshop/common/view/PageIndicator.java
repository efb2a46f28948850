/*
 * Horizontal row of dot images that marks which of several pages is shown. setPageCount rebuilds
 * the row with one dot per page and focuses the first, then setCurrentPage moves the focused
 * drawable between two dots. Both constructors load the same two drawables, and every dot shares
 * those instances.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout {

	private int currentPage = 0;
	private int pageCount = 0;
	private Drawable focusedDrawable;
	private Drawable normalDrawable;
	private Context context;

	private ArrayList<ImageView> dotViews;

	public PageIndicator(Context context) {
		super(context);
		this.context = context;
		Resources res = this.context.getResources();
		normalDrawable = res.getDrawable(R.drawable.ic_page_indicator);
		focusedDrawable = res.getDrawable(R.drawable.ic_page_indicator_focused);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Resources res = this.context.getResources();
		normalDrawable = res.getDrawable(R.drawable.ic_page_indicator);
		focusedDrawable = res.getDrawable(R.drawable.ic_page_indicator_focused);
	}

	/**
	 * set the count of dots
	 */
	public final void setPageCount(int num) {
		currentPage = 0;
		pageCount = num;
		// Clearing the children and the list first means a repeated call replaces the dots instead
		// of appending to them. A count of zero or less leaves the row empty.
		removeAllViews();
		dotViews = new ArrayList<ImageView>();
		if (pageCount > 0) {
			for (int i = 0; i < this.pageCount; i++) {
				ImageView iview = new ImageView(context);
				iview.setPadding(5, 0, 5, 0);
				addView(iview);
				if (i == 0) {
					iview.setImageDrawable(focusedDrawable);
					dotViews.add(iview);
				} else {
					iview.setImageDrawable(normalDrawable);
					dotViews.add(iview);
				}
			}
		}
	}

	public final void setCurrentPage(int position) {
		// Out-of-range positions and the already focused page are ignored. For example, with 4
		// pages and page 0 focused, setCurrentPage(2) focuses dot 2, unfocuses dot 0 and stores 2.
		// Before setPageCount runs, pageCount is 0, so every call is ignored.
		if (position < this.pageCount && position >= 0 && position != currentPage) {
			dotViews.get(position).setImageDrawable(focusedDrawable);
			dotViews.get(currentPage).setImageDrawable(normalDrawable);
			currentPage = position;
		}
	}
}
