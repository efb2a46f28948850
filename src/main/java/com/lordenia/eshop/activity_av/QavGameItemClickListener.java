/*
 * Item click handler for the game list. It toggles the host's selected game id, marks each list
 * entry selected only if its id equals the new selection, then refreshes the game adapter.
 */
package com.lordenia.eshop.activity_av;

import com.lordenia.eshop.adapter.recycler.BaseRecyclerAdapter;
import com.lordenia.eshop.entity.QavgameListItem;

final class QavGameItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {


    private QavAvHostActivity qavAvHostActivity;

    QavGameItemClickListener(QavAvHostActivity qavAvHostActivity) {
        this.qavAvHostActivity = qavAvHostActivity;
    }

    @Override
    public final void onItemClick(int position, Object t) {
        QavgameListItem.QavBeanitem game = (QavgameListItem.QavBeanitem) t;
        // Tapping the game already selected clears the selection to 0. With gameId 5, tapping game
        // 5 sets 0 and tapping game 7 sets 7.
        if (qavAvHostActivity.gameId == game.getGame_id()) {
            qavAvHostActivity.gameId = 0;
        } else {
            qavAvHostActivity.gameId = game.getGame_id();
        }
        // Every entry is rewritten, so no earlier selection survives. After a clear to 0, none are
        // selected unless a game's id is 0.
        for (int i = 0; i < qavAvHostActivity.gameList.size(); i++) {
            qavAvHostActivity.gameList.get(i)
                    .setIs_select(qavAvHostActivity.gameList.get(i).getGame_id() == qavAvHostActivity.gameId);
        }
        qavAvHostActivity.gameChooseAdapter.notifyDataSetChanged();
    }
}
