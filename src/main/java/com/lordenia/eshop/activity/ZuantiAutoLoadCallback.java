package com.lordenia.eshop.activity;

import com.lordenia.eshop.listener.AutoLoadListener;

final class ZuantiAutoLoadCallback implements AutoLoadListener.AutoLoadCallBack {
	private ZuantiActivity zuantiActivity;
	
	ZuantiAutoLoadCallback(ZuantiActivity zuantiActivity) {
		this.zuantiActivity = zuantiActivity;
	}
	
	@Override
	public void execute(String msg) {
		// Only load the next page when the last one came back full
		if (zuantiActivity.zuantiList.size() % zuantiActivity.pageSize == 0) {
			zuantiActivity.page++;
			zuantiActivity.loadData();
		}
		
	}

	@Override
	public void showUp(int issup) {
	}
}
