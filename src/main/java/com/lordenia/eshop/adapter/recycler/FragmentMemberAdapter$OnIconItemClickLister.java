package com.lordenia.eshop.adapter.recycler;

public interface FragmentMemberAdapter$OnIconItemClickLister {
	/**
	 * Receives the account id of the tapped avatar.
	 */
	public void onIconclick(int accountId);
}
