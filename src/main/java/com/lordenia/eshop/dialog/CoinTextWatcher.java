/*
 * Clears the reward dialog's grid choice whenever the custom coin field is edited, so a typed
 * amount replaces a preset.
 */
package com.lordenia.eshop.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class CoinTextWatcher implements TextWatcher {
    private DaShangDialog dialog;

    CoinTextWatcher(DaShangDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This only runs when a preset is chosen. Setting -1 makes DaShangDialog.onClick read the
        // amount from the text field instead.
        if (dialog.selectedIndex >= 0) {
            dialog.carItems.get(dialog.selectedIndex).setSelect(false);
            dialog.selectedIndex = -1;
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
