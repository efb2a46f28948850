package com.lordenia.eshop.common.view;

public interface PullToRefreshView$OnFooterRefreshListener {
	
	/**
	 * Called when a pull-up is released far enough; call resetFooter when loading ends.
	 */
	public void onFooterRefresh(PullToRefreshView view);

}
