/*
 * Cancel handler for the equip confirmation dialog; its onClick performs no work.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class CancelEquipListener implements DialogInterface.OnClickListener {
    CancelEquipListener(MyGoodsFragment2 fragment) { }
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
