/*
 * Handles taps on the amount grid of TurnOutFragment. The tapped position becomes the fragment's
 * selectedIndex, which TurnOutCallback uses to pick the amount to submit, and the adapter is given
 * the same index.
 */
package com.lordenia.eshop.fragment;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

    private TurnOutFragment fragment;

    GridItemClickListener(TurnOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedIndex = position;
        fragment.accountAdapter.setSelectedIndex(position);
    }

}
