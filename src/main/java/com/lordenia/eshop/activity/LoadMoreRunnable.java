/*
 * Loads the next page of dynamics on PersonHomePageActivity only when the last page came back
 * full.
 */
package com.lordenia.eshop.activity;

import com.lordenia.liveabroad.R;

final class LoadMoreRunnable implements Runnable {
	
	private PersonHomePageActivity activity;
	
	LoadMoreRunnable(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void run() {

		// A short list means no more data: with pageNo 2 and pageSize 10, 15 items stop here,
		// while 20 move on to page 3.
		if(activity.mList.size() < activity.pageNo * activity.pageSize){
			activity.showToast(activity.getString(R.string.nomoredata_tip));
		}else{
			activity.pageNo ++;
			activity.loadDynamics();
		}
		activity.dynamicRefreshView.resetFooter();
	}
	
}
