/*
 * Adapter for recommended follow entries. Each item_recommed_follow row shows the nickname, the
 * avatar through ImageLoader2 and a watch button. The list comes from setItems, and rows are
 * inflated from the Context given to the constructor.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.FollowRecommedList;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class FollowRecommendAdapter extends RecyclerView.Adapter {
    Context context;
    OnIconItemClickLister itemClickListener;
    /**
     * Null until setItems is called, which getItemCount treats as zero rows; the list is kept by
     * reference.
     */
    ArrayList<FollowRecommedList> recommendList;

    public FollowRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setOnIconItemClickListener(OnIconItemClickLister itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(ArrayList<FollowRecommedList> data) {
        this.recommendList = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowRecommendViewHolder recommendViewHolder = (FollowRecommendViewHolder) holder;
        FollowRecommedList item = recommendList.get(position);

        recommendViewHolder.nameView.setText(item.getNickname());
        // Set on every bind in both directions, so a recycled row never keeps the previous entry's
        // state; entries already followed get a disabled button.
        recommendViewHolder.watchButton.setEnabled(!item.isFollowed());
        // Passes the default person drawable and 160, 160 along with the image address, and loads
        // through the holder's own context.
        ImageLoader2.displayImage(recommendViewHolder.context,
                recommendViewHolder.iconView,
                item.getImage(),
                R.drawable.user_empty_person, 160, 160);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = null;
        RecyclerView.ViewHolder holder = null;

        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_recommed_follow, parent, false);
        holder = new FollowRecommendViewHolder(this, view);

        return holder;
    }

    public interface OnIconItemClickLister {
        void onIconclick(int position, ArrayList<String> images, int index);

    }


}
