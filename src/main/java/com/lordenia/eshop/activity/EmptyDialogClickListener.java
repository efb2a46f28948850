/*
 * Dialog click handler whose onClick ignores the press; the SearchUserActivity passed to the
 * constructor is not stored.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	EmptyDialogClickListener(SearchUserActivity searchUserActivity) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
