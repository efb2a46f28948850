/*
 * Click listener whose only effect is to finish the PersonAttenUserActivity it was constructed
 * with.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class PersonAttenBackClickListener implements View.OnClickListener {

    private PersonAttenUserActivity activity;

    PersonAttenBackClickListener(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
