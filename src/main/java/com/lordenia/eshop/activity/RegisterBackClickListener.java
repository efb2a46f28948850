/*
 * Click handler that closes RegisterActivity by finishing it.
 */
package com.lordenia.eshop.activity;

import android.view.View;

final class RegisterBackClickListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
