/*
 * No-op click handler for the cancel button of the equip confirmation dialog; the fragment
 * argument is ignored.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class EquipCancelListener implements DialogInterface.OnClickListener {
    EquipCancelListener(MyGoodsFragment fragment){}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
