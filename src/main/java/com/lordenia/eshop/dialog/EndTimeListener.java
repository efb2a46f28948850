/*
 * Records the hour picked on the end wheel into the owning TimePickerDialog's endTime field, which
 * that dialog's confirm handler later compares and passes on.
 */
package com.lordenia.eshop.dialog;

import com.lordenia.eshop.common.view.OnWheelItemSelectedListener;

final class EndTimeListener extends OnWheelItemSelectedListener
{
    private TimePickerDialog dialog;

    EndTimeListener(TimePickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int selectedIndex, String item)
    {
        dialog.endTime = item;
        StringBuilder sb = new StringBuilder();
        sb.append("endTime: ");
        sb.append(selectedIndex).append(", item: ").append(item);
    }
}
