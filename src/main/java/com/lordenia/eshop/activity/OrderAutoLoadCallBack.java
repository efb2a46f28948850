/*
 * Load-more callback for the order list, used by the auto-load scroll listener.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

/**
 * 订单列表滑到底部时加载下一页，上一页不满 pageSize 时不再加载
 */
final class OrderAutoLoadCallBack implements AutoLoadListener.AutoLoadCallBack {
	private MyOrderActivity activity;

	OrderAutoLoadCallBack(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(String msg) {
		// Example with pageSize 10: 20 orders moves pageIndex up and loads again; 25 stops; an
		// empty list never loads more.
		if (activity.orders.size() > 0 && activity.orders.size() % activity.pageSize == 0) {
			activity.pageIndex++;
			activity.loadOrders();
		}
	}

	@Override
	public void showUp(int issup) {
	}
}
