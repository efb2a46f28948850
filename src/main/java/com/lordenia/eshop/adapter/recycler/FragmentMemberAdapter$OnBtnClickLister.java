package com.lordenia.eshop.adapter.recycler;

public interface FragmentMemberAdapter$OnBtnClickLister {
	/**
	 * Receives the account id and adapter position of the pressed button's row.
	 */
	public void OnBtnclick(int accountId,int position);
}
