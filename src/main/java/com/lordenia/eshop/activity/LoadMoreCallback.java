package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener.AutoLoadCallBack;

/**
 * Triggers loading the next page when the list reaches its end.
 */
final class LoadMoreCallback implements AutoLoadCallBack {
	private MyOrderActivity activity;

	LoadMoreCallback(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute(String dataList) {
		// Only a completely filled last page means more orders may follow.
		if (activity.orders.size() % activity.pageSize == 0) {
			// Bump the page before loading so the request asks for the next page. With pageSize
			// 10: 20 orders loads page 3, 15 stops. An empty list also passes, since 0 % n is 0.
			activity.pageIndex++;
			activity.loadOrders();
		}
	}

	@Override
	public final void showUp(int totalItemCount) {
	}
}
