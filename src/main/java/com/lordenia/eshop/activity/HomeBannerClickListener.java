/*
 * On any click, hides the activity's home error layout and calls loadUserInfo to fetch the profile
 * again.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class HomeBannerClickListener implements View.OnClickListener {
	
	private PersonHomePageActivity activity;
	
	HomeBannerClickListener(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.homeErrorLayout.setVisibility(View.GONE);
		activity.loadUserInfo();
	}
	
}
