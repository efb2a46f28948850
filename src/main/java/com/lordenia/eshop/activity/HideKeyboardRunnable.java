/*
 * Runnable that shows the soft keyboard for SearchActivity through CommonUtils whenever it is run.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.util.CommonUtils;

final class HideKeyboardRunnable implements Runnable {
    private SearchActivity activity;

    HideKeyboardRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.showSoftKeyboard(activity);
    }
}
