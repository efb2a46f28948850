/*
 * Receives row actions from MyTrendsListAdapter on behalf of MyTrendsActivity. A delete click
 * opens a NotifyDialog asking for confirmation, with a do-nothing cancel listener and a confirm
 * listener that deletes the clicked item. A top click stores the item's dynamic id as pendingId
 * and calls publishTrends. Icon clicks are ignored.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.adapter.recycler.MyTrendsListAdapter;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.liveabroad.R;

final class TrendsItemActionListener implements MyTrendsListAdapter.onItemDelListenr {

    /**
     * Package-visible so that TrendsDeleteConfirmListener can reach the activity through its
     * owner.
     */
    final MyTrendsActivity activity;

    TrendsItemActionListener(MyTrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelClick(final TrendsItem.TrendsItemBeanInfo item) {
        NotifyDialog dialog = new NotifyDialog();
        dialog.
                showWithButtons(activity.getString(R.string.tips),
                        activity.getString(R.string.del_trends_confirm),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.ok),
                        activity.getSupportFragmentManager(),
                        new TrendsDeleteCancelListener(this),
                        new TrendsDeleteConfirmListener(this, item));
    }

    @Override
    public final void onIconClick(final int position) { }

    @Override
    public final void onTopClick(final TrendsItem.TrendsItemBeanInfo item) {
        activity.pendingId = item.getDynamic_id();
        activity.publishTrends();
    }
}
