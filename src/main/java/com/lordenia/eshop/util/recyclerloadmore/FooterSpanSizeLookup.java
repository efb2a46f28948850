/*
 * Makes the load-more footer fill a whole row of a GridLayoutManager while every other item takes
 * one span. LoadMoreAdapter installs it when it is attached.
 */
package com.lordenia.eshop.util.recyclerloadmore;

import android.support.v7.widget.GridLayoutManager;

final class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	private LoadMoreAdapter adapter;
	private GridLayoutManager manager;

	/**
	 * {footerSpan Constructor}
	 */
	FooterSpanSizeLookup(LoadMoreAdapter adapter, GridLayoutManager manager) {
		this.adapter = adapter;
		this.manager = manager;
	}

	/**
	 * ｛如果是Footer使用所有列｝
	 */
	@Override
	public final int getSpanSize(int position) {
		// Integer.MIN_VALUE + 1 is the view type the adapter reports for the footer position, just
		// after the last item.
		boolean isFooter = (adapter.getItemViewType(position) == Integer.MIN_VALUE + 1);
		return isFooter ? manager.getSpanCount() : 1;
	}
}
