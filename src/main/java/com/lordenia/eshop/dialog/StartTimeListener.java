/*
 * Records the hour picked on the start wheel into the owning TimePickerDialog's startTime field,
 * which that dialog compares with endTime when confirm is pressed.
 */
package com.lordenia.eshop.dialog;

import com.lordenia.eshop.common.view.OnWheelItemSelectedListener;

final class StartTimeListener extends OnWheelItemSelectedListener
{

    private TimePickerDialog dialog;

    StartTimeListener(TimePickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int selectedIndex, String item)
    {
        dialog.startTime = item;
        StringBuilder sb = new StringBuilder();
        sb.append("startTime: ");
        sb.append(selectedIndex).append(", item: ").append(item);
    }
}
