/*
 * Handles a tap on a guardian avatar by saving the adapter's id list and tap index on
 * QavGuardActivity before requesting that account.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.adapter.recycler.QavGuardAdapter;

import java.util.ArrayList;

/**
 * 点击守护头像：记下全部守护 id 及点击位置（供上一个/下一个切换），再请求该用户的资料卡
 */
final class GuardItemClickListener implements QavGuardAdapter.OnIconItemClickLister {
	private QavGuardActivity activity;

	GuardItemClickListener(QavGuardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIconclick(int accountId, ArrayList<String> ids, int index) {
		// The list reference itself is stored, not a copy.
		activity.uidList = ids;
		activity.guardIndex = index;
		activity.requestSetGuard(accountId);
	}
}
