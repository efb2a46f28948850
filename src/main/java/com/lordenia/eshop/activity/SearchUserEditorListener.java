package com.lordenia.eshop.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Runs a user search when the keyboard's search action is pressed.
 */
final class SearchUserEditorListener implements TextView.OnEditorActionListener {
	private SearchUserActivity activity;
	
	SearchUserEditorListener(SearchUserActivity searchUserActivity) {
		super();
		this.activity = searchUserActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// identifier of the action. This will be either the identifier you supplied, 
		// or EditorInfo.IME_NULL if being called due to the enter key being pressed.
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			//捕获软键盘回车事件
			InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only if the input method is active.
			if(imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			activity.searchUser();
			// True consumes the search action; any other action id is left to default handling.
			return true;
		}else {
			return false;
		}
	}

}
