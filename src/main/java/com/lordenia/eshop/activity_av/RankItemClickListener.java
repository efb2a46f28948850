package com.lordenia.eshop.activity_av;

import com.lordenia.eshop.adapter.GauradRankAdapter;

/**
 * Opens the card of a guard tapped in the guard strip.
 */
final class RankItemClickListener implements GauradRankAdapter.OnItemClickListener {

    private QavAvHostActivity activity;

    RankItemClickListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(int position) {
        activity.showUserCard(activity.guardList.get(position).getAccount_id());
    }
}
