/*
 * When run, only resets the header of the activity's dynamicRefreshView; it loads no data.
 */
package com.lordenia.eshop.activity;

final class RefreshRunnable implements Runnable {
	
	private PersonHomePageActivity activity;
	
	RefreshRunnable(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.dynamicRefreshView.resetHeader();
	}
	
}
