package com.lordenia.eshop.common.view;

public interface PullToRefreshView$OnHeaderRefreshListener {
	
	/**
	 * Called when a pull-down is released with the header fully shown; call resetHeader when done.
	 */
	public void onHeaderRefresh(PullToRefreshView view);

}
