package com.lordenia.eshop.adapter.recycler;

import android.view.View;
import android.widget.AdapterView;

import com.lordenia.eshop.entity.PrivateLiveUser.PrivateLiveUserInfo;

/**
 * A tap on a user of the grid pager is reported like a list row, with the grid's author ids and
 * the user's index among the grid items.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    private FragmentRecommendAdapter adapter;

    GridItemClickListener(FragmentRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (adapter.listener == null || !(item instanceof PrivateLiveUserInfo)) {
            return;
        }
        // A null view tells the listener the tap came from the grid; id is the index in the grid list.
        adapter.listener.onClick(null, Integer.parseInt(((PrivateLiveUserInfo) item).lvb_author_id),
                adapter.getUserIds(true), (int) id);
    }
}
