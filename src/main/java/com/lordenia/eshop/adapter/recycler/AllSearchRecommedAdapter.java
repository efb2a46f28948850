/*
 * Binds a list of ChatListItem entries into a RecyclerView, one item_search_recomm row per entry,
 * each showing the user icon through ImageLoader2 and the chat nickname. setItems swaps in a new
 * list and refreshes every row.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class AllSearchRecommedAdapter extends RecyclerView.Adapter {

    OnIconItemClickLister itemClickListener;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems. setItems keeps the
     * caller's list object itself, so later outside changes to it show only after another notify.
     */
    List<ChatListItem> chatList = new ArrayList<>();

    public void setOnIconItemClickListener(OnIconItemClickLister itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<ChatListItem> data) {
        this.chatList = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return chatList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRecommendViewHolder viewHolder = (SearchRecommendViewHolder) holder;
        ImageLoader2.displayImage(viewHolder.itemView.getContext(),
                viewHolder.iconView,
                chatList.get(position).getUser_icon());
        viewHolder.nameView.setText(chatList.get(position).getChat_usernick());


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = null;
        RecyclerView.ViewHolder holder = null;

        layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated against parent with attachToRoot false: the parent's layout params apply, and
        // the RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_search_recomm, parent, false);
        holder = new SearchRecommendViewHolder(this, view);

        return holder;
    }

    public interface OnIconItemClickLister {
        void onIconclick(int position);

    }


}
