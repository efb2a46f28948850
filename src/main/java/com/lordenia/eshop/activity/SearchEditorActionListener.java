/*
 * Runs the user search in AllSearchActivity when the keyboard's search action is pressed.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private AllSearchActivity activity;

    SearchEditorActionListener(AllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId,
                                        KeyEvent event) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; any other action returns false, so the
        // default handling still happens.
        if (actionId == 3) {
            InputMethodManager imm = (InputMethodManager)
                    textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before searchUser runs, but only when the input method is
            // active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
            }
            activity.searchUser();
            return true;
        }
        return false;
    }
}
