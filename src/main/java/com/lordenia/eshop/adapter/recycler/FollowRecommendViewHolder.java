/*
 * Binds one recommended account and turns taps on it into a listener call. Both the avatar and the
 * follow button go through onClick. That call reads the adapter's current recommendList at the
 * holder's adapter position, so it reflects the list as it is at tap time, not at bind time.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * Row of FollowRecommendAdapter (item_recommed_follow). The avatar and the follow button both
 * report the account with the ids of the whole list, so the listener can page through them.
 */
final class FollowRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private FollowRecommendAdapter adapter;
    Context context;
    RoundImageView iconView;
    TextView nameView;
    Button watchButton;

    FollowRecommendViewHolder(FollowRecommendAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        iconView = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        watchButton = (Button) itemView.findViewById(R.id.btn_watch);
        // One handler serves both views, so a tap on the avatar and a tap on the button report the
        // same values.
        iconView.setOnClickListener(this);
        watchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is NO_POSITION while the row is being removed or a layout is pending.
        // Reading the list then could miss the item, so the tap is dropped.
        int position = getAdapterPosition();
        if (adapter.itemClickListener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        // The ids are rebuilt on every tap from the whole list, turned to strings in list order;
        // accounts 7 and 9 give ["7", "9"]. The tapped account's own id is passed unconverted,
        // with its index into that list.
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.recommendList.size(); i++) {
            ids.add(adapter.recommendList.get(i).getAccountId() + "");
        }
        adapter.itemClickListener.onIconclick(adapter.recommendList.get(position).getAccountId(), ids, position);
    }
}
