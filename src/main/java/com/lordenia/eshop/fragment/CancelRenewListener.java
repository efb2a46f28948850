/*
 * Cancel handler for the renew confirmation dialog; its onClick performs no work.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;

final class CancelRenewListener implements DialogInterface.OnClickListener {
    CancelRenewListener(MyGoodsFragment2 fragment) { }
    @Override public final void onClick(DialogInterface dialog, int which) { }
}
