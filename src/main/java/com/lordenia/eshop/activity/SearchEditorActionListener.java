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
    public final boolean onEditorAction(TextView paramTextView, int paramInt,
                                        KeyEvent paramKeyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false, so the default handling
        // applies.
        if (paramInt == 3) {
            InputMethodManager localInputMethodManager = (InputMethodManager)
                    paramTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard if it is showing, then searches; returning true consumes the
            // action.
            if (localInputMethodManager.isActive()) {
                localInputMethodManager.hideSoftInputFromWindow(paramTextView.getApplicationWindowToken(), 0);
            }
            activity.searchUser();
            return true;
        }
        return false;
    }
}
