/*
 * Keeps the text of the title bar's right-hand view in step with the search box. It shows "cancel"
 * while the box is empty or holds only whitespace, and "search" once it holds other text.
 */
package com.lordenia.eshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lordenia.liveabroad.R;

final class SearchTextWatcher implements TextWatcher {
    private SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from searchEdit rather than from the Editable passed in, and it is
        // trimmed, so a box holding only spaces still counts as empty.
        if (activity.searchEdit.getText().toString().trim().equals("")) {
            activity.titleRightView.setText(activity.getString(R.string.cancel));
        } else {
            activity.titleRightView.setText(activity.getString(R.string.search));
        }
    }
}
