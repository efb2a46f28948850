package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.liveabroad.R;

final class RetryClickListener2 implements View.OnClickListener {

    private NewUserListFragment fragment;

    RetryClickListener2(NewUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.retryButton.getText().toString().equals(
                fragment.getString(R.string.net_error_toretry))) {
            fragment.page = 1;
            fragment.loadUserList(1,true,fragment.sexType);
        }
    }

}
