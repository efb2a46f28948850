/*
 * A dialog button listener that does nothing when clicked; the activity passed to the constructor
 * is not kept.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

final class ConfirmDialogEmptyClickListener implements DialogInterface.OnClickListener
{
	ConfirmDialogEmptyClickListener(BaseActivity activity) {
	}
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // empty
    }

}
