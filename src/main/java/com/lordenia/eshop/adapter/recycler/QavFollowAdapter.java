/*
 * Shows followed accounts from LoadMoreAdapter's items. Each row has a shortened nickname, an
 * avatar tagged with the account id, and an animated state icon when the account has a chat list
 * item. Offline accounts, where is_online is 0, get a grayscale avatar through a single filter
 * built in the constructor and shared by all rows.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreAdapter;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class QavFollowAdapter extends LoadMoreAdapter<PersonAttrItem> {
    Context context = null;
    QavFollowAdapter.OnIconItemClickLister itemClickListener = null;
    private final ColorMatrixColorFilter grayFilter;

    public QavFollowAdapter(Context context) {
        this.context = context;
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all color, so the filter renders the avatar in shades of gray.
        cm.setSaturation(0);
        this.grayFilter = new ColorMatrixColorFilter(cm);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_follow, parent, false);
        QavFollowViewHolder svh = new QavFollowViewHolder(this, convertView);
        return svh;
    }

    /**
     * Returns each item's account id converted to a string, in list order; with no items the
     * result is an empty list.
     */
    public ArrayList<String> getFooterCount() {
        ArrayList<String> mc = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            mc.add(items.get(i).getAccount_id() + "");
        }
        return mc;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        QavFollowViewHolder vHolder = (QavFollowViewHolder) holder;
        // Any exception thrown while binding is caught and dropped, so the row keeps whatever had
        // been set before it.
        try {
            PersonAttrItem item = items.get(position);
            String nickname = item.getAccount_nickname() == null ? "" : item.getAccount_nickname();
            // Names over 8 characters are cut to 5 plus "..", so "Maximilian" becomes "Maxim..".
            vHolder.userName.setText(nickname.length() > 8 ? nickname.substring(0, 5) + ".." : nickname);
            if (item.getChatListItem() != null) {
                vHolder.stateIcon.setImageResource(R.drawable.livein_new);
                vHolder.stateIcon.setVisibility(View.VISIBLE);
                // The state drawable is cast to AnimationDrawable and started, since such an
                // animation does not play until start is called.
                AnimationDrawable drawable = (AnimationDrawable) vHolder.stateIcon.getDrawable();
                drawable.start();
            } else {
                vHolder.stateIcon.setVisibility(View.GONE);
            }
            vHolder.userIcon.setTag(items.get(position).getAccount_id());
            ImageLoader2.loadImage(context, vHolder.userIcon,
                    item.getAccount_image(),
                    R.drawable.user_empty_person);
            // Online rows clear the filter because a recycled avatar may still carry the gray
            // filter from an offline account.
            if (item.getIs_online() != 0) {
                vHolder.userIcon.setColorFilter(null);
            } else {
                vHolder.userIcon.setColorFilter(grayFilter);
            }
        } catch (Exception e) {
        }
    }

    public void setOnIconItemClickListener(QavFollowAdapter.OnIconItemClickLister listener) {
        this.itemClickListener = listener;
    }

    public interface OnIconItemClickLister {
        public void onIconclick(int isOnline, ArrayList<String> accountId, int index);
    }
}
