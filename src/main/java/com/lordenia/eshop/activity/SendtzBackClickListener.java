/*
 * Click listener whose only effect is to finish the MySendtzListActivity it was constructed with.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class SendtzBackClickListener implements View.OnClickListener {

    private MySendtzListActivity activity;

    SendtzBackClickListener(MySendtzListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
