package com.lordenia.eshop.util.recyclerloadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ｛加载更多Adapter｝
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    /**
     * When set, the footer takes one extra position after the last item.
     */
    private boolean hasFooter = false; // 是否有Footer
    private View footerView; // footerView
    private FrameLayout footerContainer; // Footer容器

    /**
     * ｛所有Item｝
     */
    public final List<T> items = new ArrayList<>();

    /**
     * {构造函数}
     */
    protected LoadMoreAdapter() {

    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    /**
     * ｛添加Footer｝
     */
    public final void addFooterView(View footerView) {
        this.footerView = footerView;
        hasFooter = true;

        // Only a container that already exists and is still empty receives the view now. Otherwise
        // onBindViewHolder attaches it later.
        if (footerContainer != null && footerContainer.getChildCount() == 0) {
            footerContainer.addView(this.footerView);
        }
    }

    /**
     * ｛得到Footer个数｝
     */
    private int getFooterCount() {
        return hasFooter ? 1 : 0;
    }

    /**
     * ｛分页添加所有item到列表｝
     *
     * @param items :要添加的item
     */
    public final void addAll(@NonNull List<T> items) {
        // Appends to the existing items and rebinds everything. Earlier pages are kept.
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * ｛删掉当前item｝
     *
     * @param index ：该item的下标
     */
    public final void removeItem(int index) {
        // index must be below items.size(), or remove throws. The range change rebinds the items
        // that shifted down by one.
        this.items.remove(index);
        this.notifyItemRemoved(index);
        notifyItemRangeChanged(index, items.size());
    }

    /**
     * ｛得到所有的item｝
     *
     * @return 所有item
     */
    public final List<T> getItems() {
        // Returns the live list. Changing it does not notify the adapter.
        final List<T> items = this.items;
        return items;
    }

    /**
     * ｛清空所有item｝
     */
    public final void clear() {
        // Does not notify, so the caller must refresh the list afterwards.
        this.items.clear();
    }

    /**
     * ｛获得所有Item的数量｝
     *
     * @return Item的数量
     */
    @Override
    public int getItemCount() {
        // For example, 10 items plus a footer give 11 positions.
        return items.size() + getFooterCount();
    }

    /**
     * ｛获得Item类型（添加Footer类型）｝
     *
     * @param position ：item位置
     * @return item的类型
     */
    @Override
    public final int getItemViewType(int position) {
        // The footer sits at position items.size() and gets the type Integer.MIN_VALUE + 1. Every
        // other position gets the default type 0.
        return hasFooter && position == getItemCount() - getFooterCount() ? Integer.MIN_VALUE + 1 : super.getItemViewType(position);
    }

    /**
     * ｛绑定到RecyclerView｝
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Runs inside setAdapter, so a grid's layout manager must be set before the adapter for
        // the footer to span the full row.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(this, gridLayoutManager));
        }
    }

    /**
     * ｛绑定控件｝
     *
     * @param holder   ：ViewHolder
     * @param position ：Item位置
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is never passed to onBindItemViewHolder. It takes the footer view.
        if (position != getItemCount() - getFooterCount()) {
            onBindItemViewHolder(holder, position);
        } else if (footerView != null && footerView.getParent() != holder.itemView) {
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            ((ViewGroup) holder.itemView).addView(footerView);
        }
    }

    /**
     * ｛绑定Item｝
     *
     * @param holder   ：ViewHolder
     * @param position ：当前Item位置
     */
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * ｛View附加到窗口｝
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * ｛创建ViewHolder｝
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == Integer.MIN_VALUE + 1) {
            // Every footer holder gets its own container, as a change can ask for a second holder
            // while the first is still shown. The footer view moves in when the holder is bound.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(this, footerContainer);
        } else {
            viewHolder = onCreateItemViewHolder(parent);
        }
        return viewHolder;
    }
}
