package com.lordenia.eshop.adapter.recycler;

import android.view.View;

import com.lordenia.eshop.entity.QavRankItem;

/**
 * Tap on the framed avatar of ranks 1 to 3: reports the ranked user's account id.
 */
final class RankUserClickListener implements View.OnClickListener {
    private RecyclerRankAdapter adapter;
    private QavRankItem item;

    RankUserClickListener(RecyclerRankAdapter adapter, QavRankItem item) {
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
