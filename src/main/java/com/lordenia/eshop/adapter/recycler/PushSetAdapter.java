/*
 * Lists per-account push settings in a RecyclerView. Each PushSetItem becomes a row with a
 * shortened nickname, an avatar tagged with the account id, and a toggle that is checked when
 * push_type is 1. setItems keeps the caller's list, and addItems appends to it and announces only
 * the new range.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.PushSetItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class PushSetAdapter extends RecyclerView.Adapter {
    Context context = null;
    List<PushSetItem> items = null;

    public PushSetAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PushSetItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<PushSetItem> items) {
        // Requires an earlier setItems call with a non-null list; for example, 4 rows plus 2 new
        // ones report an insert at 4 of size 2.
        int now = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(now, items.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushSetViewHolder vHolder = (PushSetViewHolder) holder;
        // Any exception thrown while binding is caught and dropped, so the row keeps whatever had
        // been set before it.
        try {
            PushSetItem item = items.get(position);
            String nickname = item.getNickname() == null ? "" : item.getNickname();
            // Only names longer than 8 characters are cut, and then to 5 plus "..". So
            // "Christopher" (11) becomes "Chris..", while "Jonathan" (8) is shown whole.
            vHolder.userName.setText(nickname.length() > 8 ? nickname.substring(0, 5) + ".." : nickname);
            vHolder.userIcon.setTag(items.get(position).getAccount_id());
            ImageLoader2.loadImage(vHolder.context, vHolder.userIcon,
                    item.getImage(),
                    R.drawable.user_empty_person);
            vHolder.pushToggle.setChecked(item.getPush_type() == 1 ? true : false);
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PushSetViewHolder(this, LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_push_list, parent,
                false));
    }

    /**
     * No screen sets an icon listener yet, so this stays null and icon taps do nothing.
     */
    private OnIconItemClickLister iconClickListener;

    OnIconItemClickLister getIconClickListener() {
        return iconClickListener;
    }

    public interface OnIconItemClickLister {
        public void onIconclick(int isOnline, ArrayList<String> accountId, int index);
    }
}
