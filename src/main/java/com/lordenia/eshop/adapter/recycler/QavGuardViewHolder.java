/*
 * Handles taps on one row of a guard list, where only the user icon has a listener. A tap passes
 * the guard's account id, every guard's id as a string in list order and the row position to the
 * adapter's iconClickListener. The name and guard icon are cached only for binding.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.AuthorGauradList;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

final class QavGuardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private QavGuardAdapter adapter;

    /**
     * Taken from the item view when the holder is created.
     */
    Context context;
    RoundImageView userIcon;
    TextView userName;
    ImageView guardIcon;

    public QavGuardViewHolder(QavGuardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        userIcon = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        guardIcon = (ImageView) itemView.findViewById(R.id.iv_guard_icon);
        userIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read from adapter.guards by the row's layout position at tap time, so it matches the row
        // as currently shown.
        AuthorGauradList.AuthorGuardBeanInfo item = adapter.guards.get(getLayoutPosition());
        switch (v.getId()) {
            case R.id.iv_user_icon: {
                // If no listener is set, the tap is ignored.
                if (adapter.iconClickListener != null) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < adapter.guards.size(); i++) {
                        ids.add(adapter.guards.get(i).getAccount_id() + "");
                    }
                    adapter.iconClickListener.onIconclick(item.getAccount_id(), ids, getLayoutPosition());
                }
                break;
            }
        }
    }
}
