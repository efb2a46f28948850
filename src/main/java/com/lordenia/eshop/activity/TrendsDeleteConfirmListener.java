/*
 * Confirm-button listener for deleting one trend. It keeps the item chosen when the dialog was
 * built and hands it, with the owner's activity, to MyTrendsActivity.deleteTrend.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;

import com.lordenia.eshop.entity.TrendsItem;

final class TrendsDeleteConfirmListener implements DialogInterface.OnClickListener {

    private TrendsItem.TrendsItemBeanInfo item;
    private TrendsItemActionListener owner;

    TrendsDeleteConfirmListener(TrendsItemActionListener listener, TrendsItem.TrendsItemBeanInfo info) {
        owner = listener;
        item = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        MyTrendsActivity.deleteTrend(owner.activity, item);
    }
}
