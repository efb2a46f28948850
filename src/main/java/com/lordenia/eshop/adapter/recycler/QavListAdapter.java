/*
 * Shows a paged list of chat entries on top of LoadMoreAdapter, whose items list it reads. Each
 * row shows an icon, an animated live marker, an optional game image, a shortened nickname, a
 * viewer count and a forbid icon. The forbid icon is visible only to a logged-in user whose
 * account type is not 0. Clicks on the row and on the forbid icon both go to this adapter's
 * onClick, which tells them apart by view id and forwards them to one listener.
 */
package com.lordenia.eshop.adapter.recycler;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreAdapter;
import com.lordenia.liveabroad.R;

public final class QavListAdapter extends LoadMoreAdapter<ChatListItem> implements View.OnClickListener {
    /**
     * While this is null, onClick drops every click.
     */
    private OnRecyclerViewItemClickListener itemClickListener = null;

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new QavListViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qav, viewGroup, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        QavListViewHolder qavListViewHolder = (QavListViewHolder) viewHolder;
        ChatListItem chatListItem = this.items.get(viewHolder.getLayoutPosition());
        qavListViewHolder.itemView.setOnClickListener(this);
        qavListViewHolder.forbidIcon.setOnClickListener(this);
        // The row tag holds the binding position, which onClick parses back into an index into
        // items. The forbid icon's tag holds an account id instead of a position.
        qavListViewHolder.itemView.setTag(Integer.valueOf(i));
        qavListViewHolder.forbidIcon.setTag(Integer.valueOf(chatListItem.getAccount_id()));
        // Entries whose headline flag is 1 get the livein_top marker. Every other value gets the
        // plain marker.
        if (chatListItem.getIs_headline() == 1) {
            qavListViewHolder.liveInIcon.setImageResource(R.drawable.livein_top);
        } else {
            qavListViewHolder.liveInIcon.setImageResource(R.drawable.livein);
        }
        // setImageResource above installs a new drawable on every bind, so its animation is
        // started on every bind.
        ((AnimationDrawable) qavListViewHolder.liveInIcon.getDrawable()).start();
        ImageLoader2.loadImage(qavListViewHolder.itemView.getContext(), qavListViewHolder.icon, chatListItem.getChat_icon(), R.drawable.default_gray, 300, 300);
        // The game image is hidden when it is null or empty, or when the custom config's Android
        // verify value is 1. GONE also removes the space the image would take.
        if (chatListItem.getGame_img() == null || chatListItem.getGame_img().length() <= 0 || AppStatus.customConfig.getAndroidVerify() == 1) {
            qavListViewHolder.gameImage.setVisibility(View.GONE);
        } else {
            qavListViewHolder.gameImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(qavListViewHolder.itemView.getContext(), qavListViewHolder.gameImage, chatListItem.getGame_img());
        }
        String chat_usernick = chatListItem.getChat_usernick();
        // The nickname must be non-null here, because length() is called on it. Nicknames longer
        // than five characters become five characters plus "..", so "abcdefg" shows as "abcde..".
        qavListViewHolder.userNick.setText(chat_usernick.length() > 5 ? chat_usernick.substring(0, 5) + ".." : chat_usernick);
        qavListViewHolder.viewersNum.setText(String.valueOf(chatListItem.getClickNumNew()));
        // Hidden when nobody is logged in or the account type is 0. Shown for every other account
        // type.
        qavListViewHolder.forbidIcon.setVisibility((AppStatus.user == null || AppStatus.user.getAccount_user_type() == 0) ? View.GONE : View.VISIBLE);
    }

    public final void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public final void onClick(View view) {
        // For forbid clicks the listener receives position 0 and a null item. The only way to
        // identify the entry is the view's tag, which holds the account id.
        if (view.getId() == R.id.iv_forbid) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(view, 0, null);
            }
        } else if (this.itemClickListener != null) {
            // The row tag is parsed into a position, and that same position picks the item out of
            // items.
            this.itemClickListener.onItemClick(view, Integer.parseInt(view.getTag().toString()), this.items.get(Integer.parseInt(view.getTag().toString())));
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, ChatListItem item);
    }
}
