/*
 * Retry handler for the error state: it hides the error layout, resets paging to page 1 and calls
 * loadAttenUsers again.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class PersonAttenRefreshClickListener implements View.OnClickListener {

    private PersonAttenUserActivity activity;

    PersonAttenRefreshClickListener(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.errorLayout.setVisibility(View.GONE);
        activity.page = 1;
        activity.loadAttenUsers();
    }
}
