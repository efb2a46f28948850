/*
 * Grid item clicks store the tapped position as the fragment's selected guard and redraw its
 * privileges and prices; clicks are ignored only while both guard data fields are null.
 */
package com.lordenia.eshop.fragment;

import android.view.View;
import android.widget.AdapterView;

final class GuardItemClickListener implements AdapterView.OnItemClickListener  {
    private BuyGuardFragment fragment;
    GuardItemClickListener(BuyGuardFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.guardBean == null && fragment.guardInfos == null) {
            return;
        } else {
            fragment.selectedGuardIndex = position;
            fragment.dispatchUserVisible();
        }
    }
}
