/*
 * Reloads the new-user list from page 1 when the retry button is clicked, passing true and the
 * fragment's current sexType.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.liveabroad.R;

final class NewUserRetryClickListener implements View.OnClickListener {

    private NewUserListFragment fragment;

    NewUserRetryClickListener(NewUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A click does nothing unless the button currently shows the network-error retry text.
        if (fragment.retryButton.getText().toString().equals(
                fragment.getString(R.string.net_error_toretry))) {
            fragment.page = 1;
            fragment.loadUserList(1,true,fragment.sexType);
        }
    }

}
