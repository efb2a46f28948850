/*
 * Shows a list of guard entries as rows, each with a shortened nickname, an avatar and a badge
 * chosen by guard level. setGuards replaces the whole list and redraws every row, and a null list
 * counts as zero rows. Each view holder is inflated from item_qav_guard and is given this adapter.
 * The icon click listener is kept in a field that code in this package can read, and
 * setIconClickListener sets it.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.AuthorGauradList;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class QavGuardAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible, so view holders in this package can read it. It stays null until
     * setIconClickListener is called.
     */
    OnIconItemClickLister iconClickListener;
    /**
     * Null until setGuards is first called; getItemCount treats null as an empty list.
     */
    List<AuthorGauradList.AuthorGuardBeanInfo> guards;

    public final void setIconClickListener(OnIconItemClickLister iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    /**
     * Keeps the caller's list by reference rather than copying it. Later edits to that list only
     * appear after another notify call.
     */
    public final void setGuards(List<AuthorGauradList.AuthorGuardBeanInfo> guards) {
        this.guards = guards;
        notifyDataSetChanged();
    }

    public final int getItemCount() {
        return this.guards == null ? 0 : this.guards.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final QavGuardViewHolder qavGuardViewHolder;
        QavGuardViewHolder guardViewHolder = (QavGuardViewHolder) viewHolder;
        // Any exception while binding is swallowed by the empty catch below. The row then keeps
        // whatever the recycled holder showed before.
        try {
            AuthorGauradList.AuthorGuardBeanInfo authorGuardBeanInfo = this.guards.get(i);
            // A null nickname is shown as an empty string, so the length check below cannot throw.
            String nickname = authorGuardBeanInfo.getAccount_nickname() == null ? "" : authorGuardBeanInfo.getAccount_nickname();
            // Names longer than eight characters are cut to five characters plus "..". For
            // example, "abcdefghi" becomes "abcde..", while a name of six to eight characters is
            // shown whole.
            guardViewHolder.userName.setText(nickname.length() > 8 ? nickname.substring(0, 5) + ".." : nickname);
            ImageLoader2.loadImage(guardViewHolder.context, guardViewHolder.userIcon, authorGuardBeanInfo.getAccount_image(), R.drawable.user_empty_person);
            int guarderLevel = authorGuardBeanInfo.getGuarder_level();
            // Only levels 1, 2 and 3 set a badge. Any other level clears the badge.
            if (guarderLevel != 1) {
                qavGuardViewHolder = guardViewHolder;
                if (guarderLevel != 2) {
                    if (guarderLevel == 3) {
                        qavGuardViewHolder.guardIcon.setImageResource(R.drawable.guarder_huangjin);
                    } else {
                        // Clearing the drawable stops a recycled holder from keeping the badge of
                        // the row it showed before.
                        qavGuardViewHolder.guardIcon.setImageDrawable(null);
                    }
                } else {
                    qavGuardViewHolder.guardIcon.setImageResource(R.drawable.guarder_baiyin);
                }
            } else {
                qavGuardViewHolder = guardViewHolder;
                guardViewHolder.guardIcon.setImageResource(R.drawable.guarder_qintong);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The holder receives this adapter, so it can reach the adapter's fields, such as the icon
        // click listener.
        return new QavGuardViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qav_guard, viewGroup, false));
    }

    public interface OnIconItemClickLister {
        void onIconclick(int position, ArrayList<String> items, int index);
    }
}
