/*
 * Binds user rows in a raw-typed BaseRecyclerAdapter, so items are cast to UserComparable. Each
 * row gets the user's avatar, or a default drawable when the icon URL is empty. It also gets a
 * level badge whose background and icon are picked by level band.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.UserComparable;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

public final class UserLevelAdapter extends BaseRecyclerAdapter {

    private Context context;

    public UserLevelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_userlevel, parent, false);
        RecyclerView.ViewHolder holder = new UserLevelViewHolder(this,view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // Each item must be a UserComparable, because the cast runs before the holder type is
        // checked.
        UserComparable comparable = (UserComparable) item;
        if (holder instanceof UserLevelViewHolder) {
            UserLevelViewHolder itemHolder = (UserLevelViewHolder) holder;
            // A null or empty icon URL sets the default drawable directly and skips ImageLoader2;
            // otherwise the same drawable is passed as the loader's placeholder.
            if (TextUtils.isEmpty(comparable.getUserIcon())) {
                itemHolder.userIcon.setImageResource(R.drawable.user_empty_default);
            } else {
                ImageLoader2.loadImage(context, itemHolder.userIcon, comparable.getUserIcon(), R.drawable.user_empty_default);
            }

            // The bands are: up to 15 uses tag_4 and level_4, 16 to 29 uses 3, 30 to 39 uses 2,
            // and 40 and above uses 1. For example, level 29 gets level_3 and level 30 gets
            // level_2. Zero and negative levels fall in the first band.
            if (comparable.getUserLevel() <= 15) {
                itemHolder.levelLayout.setBackgroundResource(R.drawable.circle_bg_level_tag_4);
                itemHolder.levelIcon.setImageResource(R.drawable.level_4);
            } else if (comparable.getUserLevel() <= 29) {
                itemHolder.levelLayout.setBackgroundResource(R.drawable.circle_bg_level_tag_3);
                itemHolder.levelIcon.setImageResource(R.drawable.level_3);
            } else if (comparable.getUserLevel() <= 39) {
                itemHolder.levelLayout.setBackgroundResource(R.drawable.circle_bg_level_tag_2);
                itemHolder.levelIcon.setImageResource(R.drawable.level_2);
            } else {
                itemHolder.levelLayout.setBackgroundResource(R.drawable.circle_bg_level_tag_1);
                itemHolder.levelIcon.setImageResource(R.drawable.level_1);
            }
        }
    }
}
