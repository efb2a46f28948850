/*
 * No-op click handler for the cancel button of the renew confirmation dialog; the fragment
 * argument is ignored.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class RenewCancelListener implements DialogInterface.OnClickListener {
    RenewCancelListener(MyGoodsFragment fragment){}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
