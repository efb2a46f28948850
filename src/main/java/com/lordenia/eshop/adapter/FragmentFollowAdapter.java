/*
 * RecyclerView adapter for a list of followed accounts. Each row shows a shortened nickname, a
 * live animation when the account has a chat entry, and an avatar that turns grayscale when the
 * account is offline. setAccounts replaces the caller's list wholesale, and appendAccounts extends
 * it in place and reports only the inserted range. getAccountIds turns the current list into
 * string ids. The icon click listener is only stored here and is not called in this class.
 */
package com.lordenia.eshop.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class FragmentFollowAdapter extends RecyclerView.Adapter {

    /**
     * Null until setAccounts is called. getItemCount treats null as empty, but getAccountIds and
     * appendAccounts need the list to be set first.
     */
    List<PersonAttrItem> accounts;
    OnIconItemClickLister iconClickListener;
    /**
     * Saturation 0 drops all colour, giving grayscale. The filter is built once and shared by
     * every row.
     */
    private final ColorMatrixColorFilter grayFilter;

    public FragmentFollowAdapter() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
    }

    /**
     * Ids are built by string concatenation, so id 17 becomes "17". The order matches adapter
     * positions.
     */
    public final ArrayList<String> getAccountIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            ids.add(accounts.get(i).getAccount_id() + "");
        }
        return ids;
    }

    public final void setOnIconItemClickListener(OnIconItemClickLister iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    /**
     * The adapter keeps the caller's list itself, so appendAccounts later adds to that same list.
     */
    public final void setAccounts(List<PersonAttrItem> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    /**
     * With 20 rows and 10 targets, the 10 new rows are reported as inserted starting at position
     * 20. The accounts list must already be set.
     */
    public final void appendAccounts(List<PersonAttrItem> targets) {
        int oldSize = accounts.size();
        accounts.addAll(targets);
        notifyItemRangeInserted(oldSize, targets.size());
    }

    @Override
    public final int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder fvh = (FollowViewHolder) holder;
        try {
            PersonAttrItem item = accounts.get(position);
            // The avatar's tag is set to this row's account id, replacing any tag left from a
            // recycled row.
            fvh.iconImage.setTag(accounts.get(position).getAccount_id());
            // Names longer than 8 characters are cut to their first 5 plus "..", so a 10-character
            // name shows 5 characters and two dots. Names of 8 or fewer characters show in full.
            if (item.getAccount_nickname().length() > 8)
                fvh.nameText.setText(item.getAccount_nickname().substring(0, 5) + "..");
            else
                fvh.nameText.setText(item.getAccount_nickname());
            // The live indicator is hidden when there is no chat entry or in a special build.
            // Otherwise the animated drawable is set again and started.
            if (item.getChatListItem() == null || AppStatus.isSpecialBuild) {
                fvh.liveStateImage.setVisibility(View.GONE);
            } else {
                fvh.liveStateImage.setImageResource(R.drawable.livein_new);
                fvh.liveStateImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) fvh.liveStateImage.getDrawable()).start();
            }
            // An empty image path shows the placeholder directly. A null path throws here and is
            // handled by the catch below.
            if (item.getAccount_image().length() > 0) {
                ImageLoader2.loadImage(fvh.context, fvh.iconImage, item.getAccount_image(),
                        R.drawable.user_empty_person, 160, 160);
            } else {
                fvh.iconImage.setImageResource(R.drawable.user_empty_person);
            }
            // Offline accounts are shown in grayscale
            if (item.getIs_online() != 0)
                fvh.iconImage.setColorFilter(null);
            else
                fvh.iconImage.setColorFilter(grayFilter);
        } catch (Exception e) {
            // Any exception while binding resets the row to a blank name, no live icon, the
            // placeholder avatar and no colour filter, so a recycled row never shows old data.
            Log.w("FragmentFollowAdapter", "Could not bind row " + position, e);
            fvh.nameText.setText("");
            fvh.liveStateImage.setVisibility(View.GONE);
            fvh.iconImage.setImageResource(R.drawable.user_empty_person);
            fvh.iconImage.setColorFilter(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_follow, parent, false);
        return new FollowViewHolder(this, v);
    }

    /**
     * 点击事件接口
     */
    public interface OnIconItemClickLister {
        void onIconclick(int id, ArrayList<String> accountIds, int positon);
        /**
         * account_id 账号id
         * accountids 关注人的账号id
         */
    }
}
