package com.lordenia.eshop.activity_av;

import com.lordenia.eshop.adapter.recycler.BaseRecyclerAdapter;
import com.lordenia.eshop.entity.UserComparable;

/**
 * Opens the card of a user tapped in the top-users strip.
 */
final class UserItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

    private QavAvHostActivity activity;

    UserItemClickListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position, Object item) {
        activity.showUserCard(((UserComparable) item).getUserId());
    }
}
