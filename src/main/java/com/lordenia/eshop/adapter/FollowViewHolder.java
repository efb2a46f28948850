package com.lordenia.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.liveabroad.R;

/**
 * Row of FragmentFollowAdapter (item_my_follow). A tap on the avatar reports the account id kept
 * in its tag, with the ids of the whole list and the row position.
 */
final class FollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private FragmentFollowAdapter adapter;
    Context context;
    RoundImageView iconImage;
    TextView nameText;
    ImageView liveStateImage;

    FollowViewHolder(FragmentFollowAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        iconImage = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
        liveStateImage = (ImageView) itemView.findViewById(R.id.tv_state);
        iconImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.iconClickListener != null && v.getTag() != null) {
            adapter.iconClickListener.onIconclick((Integer) v.getTag(), adapter.getAccountIds(), getAdapterPosition());
        }
    }
}
