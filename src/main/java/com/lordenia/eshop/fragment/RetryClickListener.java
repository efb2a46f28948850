/*
 * Retry button handler for the recommend list. It reloads from page 1, but only while the button
 * shows the retry text, which showErrorOrEmpty sets for both error and empty states.
 */
package com.lordenia.eshop.fragment;

import android.view.View;

import com.lordenia.liveabroad.R;

final class RetryClickListener implements View.OnClickListener {

    private RecommendFragment fragment;

    RetryClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.retryButton.getText().toString().equals(fragment.getString(R.string.net_error_toretry))) {
            fragment.page = 1;
            fragment.loadPage(fragment.page, true);
        }
    }
}
