/*
 * Binds one FragmentMemberAdapter member row and routes its taps. The avatar and the action button
 * both go through onClick, which reads the account id from adapter.members at the holder's current
 * adapter position. Button taps go to btnClickListener with that position, and avatar taps go to
 * iconClickListener. Either listener may be null, in which case the tap does nothing.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Member row of FragmentMemberAdapter (item_member). The avatar reports the account id kept in its
 * tag; the button reports that account with the row position.
 */
final class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private FragmentMemberAdapter adapter;
    Context context;
    ImageView avatarView;
    TextView nickView;
    TextView idView;
    ImageView sexView;
    LinearLayout levelBgView;
    ImageView levelIconView;
    TextView levelTextView;
    Button actionButton;

    MemberViewHolder(FragmentMemberAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        avatarView = (ImageView) itemView.findViewById(R.id.user_icon);
        nickView = (TextView) itemView.findViewById(R.id.user_nick);
        idView = (TextView) itemView.findViewById(R.id.account);
        sexView = (ImageView) itemView.findViewById(R.id.user_sex);
        levelBgView = (LinearLayout) itemView.findViewById(R.id.levelLay);
        levelIconView = (ImageView) itemView.findViewById(R.id.levelImg);
        levelTextView = (TextView) itemView.findViewById(R.id.levelTxt);
        actionButton = (Button) itemView.findViewById(R.id.btn_t);
        // One handler serves both views, and onClick tells them apart by which view was tapped.
        avatarView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A row being removed, or one still waiting for layout, has no adapter position, so
        // indexing members could go wrong; the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The id is read at tap time from the live list, so it follows any change made to the list
        // after this row was bound.
        int accountId = adapter.members.get(position).getAccount_id();
        // The view is matched by identity: only the button itself counts as a button tap, and any
        // other view, here the avatar, goes to the icon listener.
        if (v == actionButton) {
            if (adapter.btnClickListener != null) {
                adapter.btnClickListener.OnBtnclick(accountId, position);
            }
        } else if (adapter.iconClickListener != null) {
            adapter.iconClickListener.onIconclick(accountId);
        }
    }
}
