/*
 * Click handler for a filter row. It reads the tapped position from the view's tag, shows that row
 * in gray and every other row in black inside the host's filter picker, then applies that filter
 * on the host activity.
 */
package com.lordenia.eshop.activity_av;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class QavAvHostTextClickListener implements View.OnClickListener {

    private QavAvHostTextAdapter hostTextAdapter;

    QavAvHostTextClickListener(QavAvHostTextAdapter hostTextAdapter) {
        this.hostTextAdapter = hostTextAdapter;
    }

    @Override
    public final void onClick(View v) {
        int currentFilter = ((Integer) v.getTag());
        // Rows are read from the picker's first child, in adapter order. Child index i must match
        // adapter position i, or the wrong row is highlighted.
        ViewGroup container = (ViewGroup) hostTextAdapter.qavAvHostActivity.filterPicker.getChildAt(0);
        for (int i = 0; i < hostTextAdapter.qavAvHostActivity.filterAdapter.getCount(); i++) {
            View view = container.getChildAt(i);
            // Children that are not TextViews are skipped. Tapping position 2 makes child 2 gray
            // and children 0, 1 and 3 black.
            if (view instanceof TextView) {
                if (i == currentFilter) {
                    ((TextView) view).setTextColor(Color.GRAY);
                } else {
                    ((TextView) view).setTextColor(Color.BLACK);
                }
            }
        }
        hostTextAdapter.qavAvHostActivity.setFilter(currentFilter);
    }
}
