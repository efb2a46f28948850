/*
 * Passes the position of a tapped icon in the search recommendation list straight to
 * AllSearchActivity.requestUserInfo.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.adapter.recycler.AllSearchRecommedAdapter.OnIconItemClickLister;

final class SearchIconClickListener implements OnIconItemClickLister {
	
	private AllSearchActivity activity;
	
	SearchIconClickListener(AllSearchActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onIconclick(int position) {
		activity.requestUserInfo(position);
		
	}
	
}
