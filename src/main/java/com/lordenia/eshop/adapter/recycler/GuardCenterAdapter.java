/*
 * Shows a RecyclerView list of guard center users. It keeps its own copy of the rows in items:
 * setData replaces them and redraws everything, and addData appends and tells the view of only the
 * new range. Each bind shows a shortened nickname, the avatar and a badge chosen by guard level.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.GuardCenterBean;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the guard center: the users guarding or guarded, with their guard level badge.
 */
public final class GuardCenterAdapter extends RecyclerView.Adapter {

    /**
     * Only setData and addData change this list, so the count reported to RecyclerView always
     * matches it.
     */
    final List<GuardCenterBean.GuardCenterBeanInfo> items = new ArrayList<>();

    /** Replaces the rows; null empties the list. */
    public final void setData(List<GuardCenterBean.GuardCenterBeanInfo> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public final void addData(List<GuardCenterBean.GuardCenterBeanInfo> data) {
        // The size is taken before the append so that it is the first new index; 10 rows plus 5
        // new ones give an insert at 10 covering 10 to 14.
        int start = items.size();
        // Unlike setData, a null list here throws a NullPointerException from addAll.
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuardCenterViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guard_center, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuardCenterViewHolder viewHolder = (GuardCenterViewHolder) holder;
        GuardCenterBean.GuardCenterBeanInfo item = items.get(position);
        String name = item.getAccount_nickname();
        // Names longer than 8 characters show the first 5 plus "..", as in the guard list.
        viewHolder.nameView.setText(name != null && name.length() > 8 ? name.substring(0, 5) + ".." : name);
        ImageLoader2.loadImage(viewHolder.context, viewHolder.iconView, item.getAccount_image(), R.drawable.user_empty_person);
        // Level 3 gets the huangjin badge and level 2 the baiyin badge. Any other value, such as 1
        // or 0, falls to qintong.
        int level = item.getGuarder_level();
        viewHolder.guardIconView.setImageResource(level == 3 ? R.drawable.guarder_huangjin
                : level == 2 ? R.drawable.guarder_baiyin : R.drawable.guarder_qintong);
    }
}
