package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import com.lordenia.eshop.entity.QavRankItem;

/**
 * Tap on the small avatar of a later rank: reports the ranked user's account id.
 */
final class RankAvatarClickListener implements View.OnClickListener {
    private RecyclerRankAdapter adapter;
    private QavRankItem item;

    RankAvatarClickListener(RecyclerRankAdapter adapter, QavRankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.iconItemClickListener != null) {
            adapter.iconItemClickListener.onIconclick(item.getUser().getUser_id());
        }
    }
}
